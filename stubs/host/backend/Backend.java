/*
 * Backend replacement (test scope): stands in for the app's server, which can't be had. This class
 * holds its in-memory state, seeded from /backend-seed.json, and the rules of each /app/ path.
 * BackendServer puts it on loopback HTTP.
 */
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Users, sessions, SMS codes, reservations, rides, payment orders, records and reports, and the
 * answer of every /app/ path in the JSON shapes the app's model classes read. Money is in fen.
 */
public final class Backend {

    /** Answer code of a call that needs a user and has no valid session. */
    static final int NO_SESSION = 999;

    private static final long MINUTE = 60 * 1000L;

    private final Seed seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByMobile = new LinkedHashMap<>();
    private final Map<String, SmsCode> smsCodes = new LinkedHashMap<>();
    private final List<String> verifiedMobiles = new ArrayList<>();
    private final Map<String, Reservation> reservations = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> headImages = new LinkedHashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private long clockOffset;

    Backend() {
        Reader reader = new InputStreamReader(Backend.class.getResourceAsStream("/backend-seed.json"),
                StandardCharsets.UTF_8);
        seed = new Gson().fromJson(reader, Seed.class);
    }

    /** A user as the app reads it (login data and rentcheck data); field names are the JSON keys. */
    public static final class User {
        public String dd_uuid;
        public String dd_session;
        public String ul_mobile;
        public String ul_name = "";
        public String ul_identification = "";
        public int ul_deposit;
        public int ul_balance_total;
        /** 0 none, 1 deposit, 2 Sesame credit. */
        public int ul_auth_type;
        public int ul_refund;
        public int ul_score;
        public int ul_zmxy_score;
        public int ul_invi_count;
        /** 0 no ride, 1 riding. */
        public int ul_status;
        public String ul_current_bike = "";
        public String ul_headimg = "";
        public transient List<Trade> trades = new ArrayList<>();
        public transient List<Score> scores = new ArrayList<>();
        public transient List<Trip> trips = new ArrayList<>();
    }

    /** A trade record (traderecord item): type 1 deposit, 2 top-up, 3 ride, 4 top-up bonus. */
    public static final class Trade {
        public int tli_type;
        public int tli_fee;
        public String tli_createtime;
        public String tli_channel;
    }

    /** A credit-score record (scorerecord item): type 1 gain. */
    public static final class Score {
        public int sl_type;
        public int sl_score;
        public String sl_channel;
        public String sl_createtime;
    }

    /** A ride from unlock to lock; end is 0 while it runs, cost is charged in fen at the end. */
    public static final class Trip {
        public String tripuuid;
        public String bl_uuid;
        public String bikeno;
        public long start;
        public long end;
        public int cost;
    }

    /** A fault or illegal-parking report with its fields and the sizes of its non-empty photos. */
    public static final class Report {
        public String path;
        public String mobile;
        public Map<String, String> fields;
        public Map<String, Integer> photos = new LinkedHashMap<>();
    }

    /** A bike of the seed; its position and capacity follow the rides. */
    static final class Bike {
        String bl_uuid;
        String bikeno;
        String bl_mac;
        double lat;
        double lng;
        int bl_status;
        transient Trip ride;
        transient int capacity;
    }

    /** Goods sold for top-up or deposit. */
    static final class Goods {
        int gd_id;
        String gd_name;
        String gd_color;
        int gd_price;
        int gd_bonus;
    }

    static final class Seed {
        int radius_m;
        int reserve_minutes;
        int price_minutes;
        int price_fen;
        int new_user_score;
        String new_user_score_channel;
        int zmxy_default;
        Map<String, Integer> zmxy_scores;
        String wechat_appid;
        String wechat_partnerid;
        List<Bike> bikes;
        List<Goods> balance_goods;
        Goods deposit_goods;
    }

    private static final class SmsCode {
        String code;
        long expires;
    }

    private static final class Reservation {
        String id;
        String mobile;
        Bike bike;
        long expires;
    }

    private static final class Order {
        String outTradeNo;
        String mobile;
        Goods goods;
        String channel;
        boolean paid;
    }

    // ---- test hooks, called through BackendServer ----

    synchronized String smsCode(String mobile) {
        SmsCode code = smsCodes.get(mobile);
        return code == null ? null : code.code;
    }

    /** Billing: credits the goods of an unpaid order to the balance or the deposit. */
    synchronized void markPaid(String outTradeNo) {
        Order order = orders.get(outTradeNo);
        if (order == null || order.paid) {
            return;
        }
        order.paid = true;
        User user = usersByMobile.get(order.mobile);
        if (order.goods == seed.deposit_goods) {
            user.ul_deposit += order.goods.gd_price;
            // A deposit is a rent way of its own for a user who has none yet.
            if (user.ul_auth_type == 0) {
                user.ul_auth_type = 1;
            }
            addTrade(user, 1, order.goods.gd_price, order.channel);
        } else {
            user.ul_balance_total += order.goods.gd_price + order.goods.gd_bonus;
            addTrade(user, 2, order.goods.gd_price, order.channel);
            if (order.goods.gd_bonus > 0) {
                addTrade(user, 4, order.goods.gd_bonus, "充返");
            }
        }
    }

    synchronized String lastOrder() {
        String last = null;
        for (String outTradeNo : orders.keySet()) {
            last = outTradeNo;
        }
        return last;
    }

    synchronized User user(String mobile) {
        return usersByMobile.get(mobile);
    }

    synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    synchronized byte[] headImage(String path) {
        return headImages.get(path);
    }

    // ---- the /app/ paths ----

    /**
     * Answers /app/NAME. Query and form fields are in params, file parts in files; a null answer
     * means no such path.
     */
    synchronized Object answer(String name, Map<String, String> params, Map<String, byte[]> files,
                               String session, String uuid, String baseUrl) {
        User user = sessionUser(session, uuid);
        switch (name) {
            case "sendsms":
                return sendSms(params.get("mobile"));
            case "checkSMSCode":
                return checkSmsCode(params.get("mobile"), params.get("smsCode"));
            case "login":
                return login(params.get("mobile"));
            case "mapquery":
                return nearbyBikes(params.get("location"));
            case "balancegoods":
                return json(0, "", "data", seed.balance_goods);
            case "depositgoods":
                return json(0, "", "data", seed.deposit_goods);
            case "rent":
                return bikeInfo(params.get("bikeuuid"), user);
            default:
                break;
        }
        if (user == null) {
            boolean list = name.equals("traderecord") || name.equals("triprecord") || name.equals("scorerecord");
            return list ? json(NO_SESSION, "请先登录", "data", new ArrayList<>()) : json(NO_SESSION, "请先登录");
        }
        switch (name) {
            case "rentcheck":
                return json(0, "", "data", user);
            case "VerifyIdcard":
                return verifyIdCard(user, params.get("name"), params.get("idcard"));
            case "rentmethod":
                return rentMethod(user, toInt(params.get("ul_auth_type"), 0));
            case "alipay":
                return createOrder(user, toInt(params.get("gd_id"), -1), "alipay");
            case "wechatPrePay":
                return createOrder(user, toInt(params.get("gd_id"), -1), "weixin");
            case "payverify":
                return payVerify(user, params.get("out_trade_no"));
            case "refund":
                return refund(user);
            case "zmxyauth":
                return emptyText(user.ul_identification) ? json(1, "请先实名认证")
                        : json(0, "", "url", baseUrl + "/mobile/zmxyAuthorize.html?uuid=" + user.dd_uuid);
            case "zmxyQueryScore":
                return zmxyScore(user);
            case "scorerecord":
                return json(0, "", "data", page(user.scores, params));
            case "bikereserve":
                return reserve(user, params.get("bikeuuid"));
            case "unbikereserve":
                return cancelReserve(user, params.get("bikereserveid"));
            case "getbikereserve":
                return reservation(user);
            case "unlock":
                return unlock(user, params.get("bikeuuid"), params.get("location"), params.get("capacity"));
            case "lock":
                return lock(user, params.get("location"), params.get("capacity"));
            case "lasttrip":
                return user.trips.isEmpty() ? json(1, "没有行程")
                        : json(0, "", "data", tripJson(user.trips.get(user.trips.size() - 1)));
            case "errortripup":
                return errorTrip(user, params.get("tripuuid"), params.get("location"));
            case "traderecord":
                return json(0, "", "data", page(user.trades, params));
            case "triprecord":
                return tripRecords(user, params);
            case "headImg":
                return headImage(user, files.get("headImg"));
            case "faultup":
                return report(user, "faultup", params, files, "fl_img1", "fl_img2");
            case "illegparkup":
                return report(user, "illegparkup", params, files, "il_img1", "il_img2");
            default:
                return null;
        }
    }

    private User sessionUser(String session, String uuid) {
        if (emptyText(session) || emptyText(uuid)) {
            return null;
        }
        for (User user : usersByMobile.values()) {
            if (uuid.equals(user.dd_uuid) && session.equals(user.dd_session)) {
                return user;
            }
        }
        return null;
    }

    /** The SMS gateway is a stand-in: the code is logged here and kept for five minutes. */
    private Object sendSms(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return json(1, "手机号码有误");
        }
        SmsCode code = new SmsCode();
        code.code = String.format("%04d", random.nextInt(10000));
        code.expires = now() + 5 * MINUTE;
        smsCodes.put(mobile, code);
        System.out.println("[sms stand-in] code for " + mobile + ": " + code.code);
        return json(0, "验证码已发送");
    }

    /** Only the code last sent to this phone passes; it is used up and lets the phone log in once. */
    private Object checkSmsCode(String mobile, String smsCode) {
        SmsCode code = smsCodes.get(mobile);
        if (code == null || code.expires < now() || !code.code.equals(smsCode)) {
            return json(1, "验证码错误");
        }
        smsCodes.remove(mobile);
        verifiedMobiles.add(mobile);
        return json(0, "验证成功");
    }

    /** A verified phone logs in with a new session; a new phone registers first (success 1). */
    private Object login(String mobile) {
        if (!verifiedMobiles.remove(mobile)) {
            return json(2, "请先验证手机号");
        }
        User user = usersByMobile.get(mobile);
        int success = 0;
        if (user == null) {
            success = 1;
            user = new User();
            user.dd_uuid = newId();
            user.ul_mobile = mobile;
            user.ul_score = seed.new_user_score;
            addScore(user, 1, seed.new_user_score, seed.new_user_score_channel);
            usersByMobile.put(mobile, user);
        }
        user.dd_session = newId();
        return json(success, "登录成功", "data", user);
    }

    private Object verifyIdCard(User user, String name, String idcard) {
        if (name == null || name.trim().isEmpty() || !isValidIdCard(idcard)) {
            return json(1, "姓名或身份证号有误");
        }
        user.ul_name = name.trim();
        user.ul_identification = idcard.toUpperCase();
        return json(0, "认证成功");
    }

    /** An 18-character resident ID number with its check character. */
    static boolean isValidIdCard(String idcard) {
        if (idcard == null || !idcard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
    }

    /** 1 deposit needs a paid deposit, 2 Sesame credit needs a score above 650. */
    private Object rentMethod(User user, int authType) {
        if (authType == 1 && user.ul_deposit <= 0) {
            return json(1, "请先交押金");
        }
        if (authType == 2 && user.ul_zmxy_score <= 650) {
            return json(1, "芝麻信用分不足");
        }
        if (authType != 1 && authType != 2) {
            return json(1, "租车方式有误");
        }
        user.ul_auth_type = authType;
        return json(0, "更改成功");
    }

    /** A payment order for goods; it stays unpaid until billing (a test's markPaid) pays it. */
    private Object createOrder(User user, int goodsId, String channel) {
        Goods goods = seed.deposit_goods.gd_id == goodsId ? seed.deposit_goods : null;
        for (Goods g : seed.balance_goods) {
            if (g.gd_id == goodsId) {
                goods = g;
            }
        }
        if (goods == null) {
            return json(1, "商品不存在");
        }
        if (goods == seed.deposit_goods && user.ul_deposit > 0) {
            return json(1, "已交押金");
        }
        Order order = new Order();
        order.outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now())) + (1000 + orders.size());
        order.mobile = user.ul_mobile;
        order.goods = goods;
        order.channel = channel;
        orders.put(order.outTradeNo, order);
        String amount = yuan(goods.gd_price);
        if (channel.equals("alipay")) {
            String orderStr = "out_trade_no=" + order.outTradeNo + "&subject=" + goods.gd_name + "&total_amount=" + amount;
            return json(0, "", "data", map("orderStr", orderStr, "out_trade_no", order.outTradeNo));
        }
        String nonce = newId();
        String timestamp = String.valueOf(now() / 1000);
        String prepayId = "wx" + order.outTradeNo;
        String sign = digest("appid=" + seed.wechat_appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + seed.wechat_partnerid + "&prepayid=" + prepayId + "&timestamp=" + timestamp);
        return json(0, "", "data", map("appid", seed.wechat_appid, "partnerid", seed.wechat_partnerid,
                "prepayid", prepayId, "noncestr", nonce, "timestamp", timestamp, "sign", sign,
                "out_trade_no", order.outTradeNo));
    }

    /** status 1 paid, 0 not paid yet (verify again). */
    private Object payVerify(User user, String outTradeNo) {
        Order order = outTradeNo == null ? null : orders.get(outTradeNo);
        if (order == null || !order.mobile.equals(user.ul_mobile)) {
            return json(1, "订单不存在");
        }
        return json(0, "", "data", map("status", order.paid ? 1 : 0));
    }

    private Object refund(User user) {
        if (user.ul_status == 1) {
            return json(1, "骑行中不能退押金");
        }
        if (user.ul_deposit <= 0) {
            return json(1, "没有可退的押金");
        }
        int deposit = user.ul_deposit;
        user.ul_deposit = 0;
        return json(0, "押金" + yuan(deposit) + "元已退回");
    }

    /** The credit bureau's answer comes from the seed by ID number; a first good score sets the rent way. */
    private Object zmxyScore(User user) {
        if (emptyText(user.ul_identification)) {
            return json(1, "请先实名认证");
        }
        Integer score = seed.zmxy_scores.get(user.ul_identification);
        user.ul_zmxy_score = score == null ? seed.zmxy_default : score;
        if (user.ul_auth_type == 0 && user.ul_zmxy_score > 650) {
            user.ul_auth_type = 2;
        }
        return json(0, "", "zmScore", user.ul_zmxy_score);
    }

    /** Free rentable bikes within the seed's radius of "lng,lat". */
    private Object nearbyBikes(String location) {
        double[] point = parseLocation(location);
        if (point == null) {
            return json(1, "位置有误");
        }
        List<Object> data = new ArrayList<>();
        for (Bike bike : seed.bikes) {
            if (bikeStatus(bike, null) == 1 && distance(point[1], point[0], bike.lat, bike.lng) <= seed.radius_m) {
                data.add(map("bl_uuid", bike.bl_uuid, "bikeno", bike.bikeno, "lat", bike.lat, "lng", bike.lng));
            }
        }
        return json(0, "", "data", data);
    }

    /** Looks a bike up by its uuid or its number. */
    private Object bikeInfo(String key, User user) {
        Bike bike = findBike(key);
        if (bike == null) {
            return json(1, "车辆不存在");
        }
        return json(0, "", "data", map("bl_uuid", bike.bl_uuid, "bikeno", bike.bikeno, "bl_mac", bike.bl_mac,
                "bl_status", bikeStatus(bike, user)));
    }

    /** The seed status, or 3 while the bike is ridden or reserved by someone other than user. */
    private int bikeStatus(Bike bike, User user) {
        if (bike.ride != null) {
            return 3;
        }
        for (Reservation r : reservations.values()) {
            if (r.bike == bike && r.expires > now() && (user == null || !r.mobile.equals(user.ul_mobile))) {
                return 3;
            }
        }
        return bike.bl_status;
    }

    private Reservation activeReservation(User user) {
        Reservation r = reservations.get(user.ul_mobile);
        return r != null && r.expires > now() ? r : null;
    }

    /** A reservation holds one bike for the seed's minutes. */
    private Object reserve(User user, String bikeuuid) {
        if (user.ul_status == 1) {
            return json(1, "骑行中不能预约");
        }
        if (activeReservation(user) != null) {
            return json(1, "您已预约车辆");
        }
        Bike bike = findBike(bikeuuid);
        if (bike == null) {
            return json(1, "车辆不存在");
        }
        if (bikeStatus(bike, null) != 1 && bikeStatus(bike, null) != 2) {
            return json(1, "该车辆不能预约");
        }
        Reservation r = new Reservation();
        r.id = newId();
        r.mobile = user.ul_mobile;
        r.bike = bike;
        r.expires = now() + seed.reserve_minutes * MINUTE;
        reservations.put(user.ul_mobile, r);
        return json(0, "预约成功", "bikereserveid", r.id, "bikeno", bike.bikeno);
    }

    private Object cancelReserve(User user, String id) {
        Reservation r = activeReservation(user);
        if (r == null || !r.id.equals(id)) {
            return json(1, "预约不存在或已过期");
        }
        reservations.remove(user.ul_mobile);
        return json(0, "已取消预约");
    }

    private Object reservation(User user) {
        Reservation r = activeReservation(user);
        if (r == null) {
            return json(1, "没有预约");
        }
        return json(0, "", "data", map("br_uuid", r.id, "bikeno", r.bike.bikeno, "br_expritime", time(r.expires)));
    }

    /** Starts a ride on a rentable bike; the user's reservation is used up. */
    private Object unlock(User user, String bikeuuid, String location, String capacity) {
        if (user.ul_status == 1) {
            return json(1, "您有进行中的行程");
        }
        Bike bike = findBike(bikeuuid);
        if (bike == null) {
            return json(3, "车辆不存在");
        }
        int status = bikeStatus(bike, user);
        if (status != 1 && status != 2) {
            return json(3, "该车辆不能租");
        }
        reservations.remove(user.ul_mobile);
        Trip trip = new Trip();
        trip.tripuuid = newId();
        trip.bl_uuid = bike.bl_uuid;
        trip.bikeno = bike.bikeno;
        trip.start = now();
        user.trips.add(trip);
        bike.ride = trip;
        bike.capacity = toInt(capacity, bike.capacity);
        moveBike(bike, location);
        user.ul_status = 1;
        user.ul_current_bike = bike.bl_uuid;
        return json(0, "开锁成功");
    }

    private Object lock(User user, String location, String capacity) {
        Trip trip = openTrip(user);
        if (trip == null) {
            return json(4, "没有进行中的行程");
        }
        Bike bike = findBike(trip.bl_uuid);
        bike.capacity = toInt(capacity, bike.capacity);
        endTrip(user, trip, location);
        return json(0, "还车成功");
    }

    /** An abnormal order: the user reports an open trip whose lock was shut; the trip ends here. */
    private Object errorTrip(User user, String tripuuid, String location) {
        Trip trip = openTrip(user);
        if (trip == null || !trip.tripuuid.equals(tripuuid)) {
            return json(4, "行程不存在或已结束");
        }
        endTrip(user, trip, location);
        return json(0, "上传成功");
    }

    private Trip openTrip(User user) {
        Trip last = user.trips.isEmpty() ? null : user.trips.get(user.trips.size() - 1);
        return last != null && last.end == 0 ? last : null;
    }

    /** Ends a ride: the cost is charged to the balance and booked as a trade. */
    private void endTrip(User user, Trip trip, String location) {
        trip.end = now();
        trip.cost = cost(trip.start, trip.end);
        user.ul_balance_total -= trip.cost;
        addTrade(user, 3, trip.cost, "余额");
        Bike bike = findBike(trip.bl_uuid);
        bike.ride = null;
        moveBike(bike, location);
        user.ul_status = 0;
        user.ul_current_bike = "";
    }

    /** The seed's price for every started period of its minutes. */
    private int cost(long start, long end) {
        long period = seed.price_minutes * MINUTE;
        return (int) ((end - start + period - 1) / period) * seed.price_fen;
    }

    /** A trip as LastTripData and TripData.Trip read it; a running trip shows its cost so far. */
    private Map<String, Object> tripJson(Trip trip) {
        long end = trip.end == 0 ? now() : trip.end;
        return map("tripuuid", trip.tripuuid, "bikeno", trip.bikeno, "bike_serial", trip.bikeno,
                "cost", yuan(trip.end == 0 ? cost(trip.start, end) : trip.cost) + "元",
                "duration", (end - trip.start) / MINUTE + "分",
                "tl_rent_time", time(trip.start), "tl_return_time", trip.end == 0 ? "" : time(trip.end));
    }

    private Object tripRecords(User user, Map<String, String> params) {
        List<Object> ended = new ArrayList<>();
        for (Trip trip : user.trips) {
            if (trip.end != 0) {
                ended.add(tripJson(trip));
            }
        }
        return json(0, "", "data", page(ended, params));
    }

    private Object headImage(User user, byte[] image) {
        if (image == null || image.length == 0) {
            return json(1, "请选择头像");
        }
        String path = "headimg/" + user.dd_uuid + ".jpg";
        headImages.put(path, image);
        user.ul_headimg = path;
        return json(0, "上传成功");
    }

    /** A report names a known bike; empty photo parts count as no photo. */
    private Object report(User user, String path, Map<String, String> params, Map<String, byte[]> files,
                          String... photoNames) {
        if (findBike(params.get("bikeuuid")) == null) {
            return json(3, "车辆不存在");
        }
        Report report = new Report();
        report.path = path;
        report.mobile = user.ul_mobile;
        report.fields = new LinkedHashMap<>(params);
        for (String photo : photoNames) {
            if (files.get(photo) != null && files.get(photo).length > 0) {
                report.photos.put(photo, files.get(photo).length);
            }
        }
        reports.add(report);
        return json(0, "上报成功");
    }

    // ---- helpers ----

    private void addTrade(User user, int type, int fee, String channel) {
        Trade trade = new Trade();
        trade.tli_type = type;
        trade.tli_fee = fee;
        trade.tli_createtime = time(now());
        trade.tli_channel = channel;
        user.trades.add(trade);
    }

    private void addScore(User user, int type, int score, String channel) {
        Score record = new Score();
        record.sl_type = type;
        record.sl_score = score;
        record.sl_channel = channel;
        record.sl_createtime = time(now());
        user.scores.add(record);
    }

    private Bike findBike(String key) {
        for (Bike bike : seed.bikes) {
            if (bike.bl_uuid.equals(key) || bike.bikeno.equals(key)) {
                return bike;
            }
        }
        return null;
    }

    private static void moveBike(Bike bike, String location) {
        double[] point = parseLocation(location);
        if (point != null) {
            bike.lng = point[0];
            bike.lat = point[1];
        }
    }

    /** "lng,lat" as {lng, lat}, or null. */
    private static double[] parseLocation(String location) {
        try {
            String[] parts = location.split(",");
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Metres between two points (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Newest first, page (from 1) of rows. */
    private static <T> List<T> page(List<T> oldestFirst, Map<String, String> params) {
        List<T> list = new ArrayList<>(oldestFirst);
        Collections.reverse(list);
        int rows = Math.max(1, toInt(params.get("rows"), 10));
        int from = (Math.max(1, toInt(params.get("page"), 1)) - 1) * rows;
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + rows));
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Fen as yuan without trailing zeros: 150 gives "1.5". */
    private static String yuan(int fen) {
        return BigDecimal.valueOf(fen, 2).stripTrailingZeros().toPlainString();
    }

    private static int toInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean emptyText(String text) {
        return text == null || text.isEmpty();
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A name-based digest of the signed fields, standing in for the payment channel's signature. */
    private static String digest(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** {success, msg, more keys and values...}. */
    private static Map<String, Object> json(int success, String msg, Object... more) {
        Map<String, Object> map = map(more);
        Map<String, Object> answer = map("success", success, "msg", msg);
        answer.putAll(map);
        return answer;
    }
}
