package com.tormedex.ddbike.mode;

/**
 * Data of the /app/rentcheck answer: the user's current state, cached as the user.
 */
public class RentCheckData extends User {
}
