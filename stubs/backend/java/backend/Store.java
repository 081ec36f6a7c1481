/*
 * Holds all server state in memory in public maps and lists, and seeds them at construction with
 * sample publishers, news, videos, lives, activities, banners and three users. Counts such as
 * fans, likes, collects, subscribers and joins are worked out on each call as a base number plus a
 * scan over every user's sets. A purchase goes through order, which adds a PENDING order, then
 * complete, which marks it SUCCESS, deducts any points, extends video play time or marks the
 * activity sign-up paid, and posts a message. Messages and orders draw ids from one counter that
 * starts after 1000.
 */
package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Everything the stand-in server holds, in memory for the life of the process, plus the sample
 * data it starts with. Fields are public so that tests can read (and arrange) the state. Money is
 * in cents, times in epoch ms, durations in seconds. One point is worth one cent when paying.
 */
public final class Store {
    public static final long DAY = 24L * 3600 * 1000;
    public static final long HOUR = 3600 * 1000;
    /** Points tasks: type, title, description, times per day, points each. */
    static final Object[][] TASKS = {
            {"READ", "阅读资讯", "每阅读一篇资讯得10积分", 5, 10L},
            {"SHARE", "分享内容", "每成功分享一次得20积分", 3, 20L}};

    public static final class User {
        public long id;
        public String mobile, thirdId, password, nick, avatar, fullName, sex, company, position, email, pushId;
        public long points;
        public final Set<Long> follows = new LinkedHashSet<>(), collectNews = new LinkedHashSet<>(),
                collectVideos = new LinkedHashSet<>(), likeNews = new HashSet<>(), likeVideos = new HashSet<>(),
                liveSubs = new LinkedHashSet<>(), shareUnlocked = new HashSet<>();
        /** activityId -> sign-up form. */
        public final Map<Long, Application> applications = new LinkedHashMap<>();
        /** videoId -> expiry (ms). */
        public final Map<Long, Long> purchases = new LinkedHashMap<>();
        public final List<PointRecord> pointLog = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
        /** "yyyy-MM-dd:TYPE" -> times done that day; plus the news ids already counted as read that day. */
        public final Map<String, Integer> taskDone = new HashMap<>();
        public final Set<String> countedReads = new HashSet<>();
    }

    public static final class Publisher {
        public long id, baseFans;
        public String name, avatar, autograph, intro;
    }

    public static final class News {
        public long id, publishId, createTime, readNo, baseCollect, baseLikes, duration, shareNo;
        public String type, column, title, covers, content, url;
        public int imageNo;
        public boolean recommend;
    }

    public static final class Video {
        public long id, publishId, createTime, price, validDays, duration, pageView, playNumber, baseCollect, baseLikes, shareNo;
        public String classify, title, cover, intro, url;
        public boolean shareUnlock, recommend;
    }

    public static final class Live {
        public long id, publishId, ownerId, time, endTime, pageView, baseSubs, playbackVideoId, shareNo;
        public String title, cover, intro, guests, streamUrl, playbackUrl, platform;
        public boolean approved = true, recommend;
    }

    public static final class Activity {
        public long id, publishId, price, startDate, endDate, joinStart, joinEnd, readNo, baseJoin, shareNo;
        public String type, title, covers, address, adCode, content;
        public double lon, lat;
        public boolean recommend;
    }

    public static final class Application {
        public long activityId, createTime;
        public String fullNam, mobile, email, companyName, position;
        public boolean paid;
    }

    public static final class Order {
        public long id, userId, targetId, amount, points, createTime, paidTime;
        /** type ACTIVITY / VIDEO; status SUCCESS / PENDING. */
        public String orderSn, type, title, status, payMethod;
    }

    public static final class Message {
        public long id, userId, relatedId, time;
        public String title, content, messageType, relatedType;
        public boolean unRead;
    }

    public static final class PointRecord {
        public String title, type;
        public long content, time;
    }

    public static final class Banner {
        public String type, cover, name, relatedType, link;
        public long relatedId;
    }

    public static final class Code {
        public String code, type;
        public long time;
    }

    public static final class StoredFile {
        public String key, contentType;
        public byte[] data;
        public long time;
    }

    public final String base;
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Long> tokens = new HashMap<>();
    public final Map<String, Code> codes = new HashMap<>();
    public final Map<Long, Publisher> publishers = new LinkedHashMap<>();
    public final Map<Long, News> news = new LinkedHashMap<>();
    public final Map<Long, Video> videos = new LinkedHashMap<>();
    public final Map<Long, Live> lives = new LinkedHashMap<>();
    public final Map<Long, Activity> activities = new LinkedHashMap<>();
    public final List<Banner> banners = new ArrayList<>();
    /** Classify groups (VIDEO, NEWS, ACTIVITY, LIVE) -> [type, name] pairs. */
    public final Map<String, List<String[]>> classifies = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();
    /** Feedback, video-upload requests and video questions as sent (plus userId and time). */
    public final List<Map<String, Object>> feedbacks = new ArrayList<>(), videoUploads = new ArrayList<>(),
            questions = new ArrayList<>();
    /** Uploaded objects by key; served at /files/KEY. */
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    public final Set<String> uploadTokens = new HashSet<>();
    /** The splash ad: picture, web, useable. */
    public final Map<String, Object> ad = new LinkedHashMap<>();
    /** The latest app version: versionCode (string), versionName, url, content, force. */
    public final Map<String, Object> version = new LinkedHashMap<>();
    private long nextId = 1000;

    Store(String base) {
        this.base = base;
        seed();
    }

    public long now() {
        return System.currentTimeMillis();
    }

    long newId() {
        return ++nextId;
    }

    /** A solid-colour PNG served by this server. */
    public String img(String hex) {
        return base + "/files/ph/" + hex + ".png";
    }

    public User userByToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile != null && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    User userByThird(String thirdId) {
        for (User u : users.values()) {
            if (thirdId.equals(u.thirdId)) {
                return u;
            }
        }
        return null;
    }

    User newUser() {
        User u = new User();
        u.id = newId();
        users.put(u.id, u);
        return u;
    }

    String issueToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    /** The basic profile the first-login screen fills: avatar, nick, name, sex, company, position. */
    static boolean needFill(User u) {
        for (String s : new String[]{u.avatar, u.nick, u.fullName, u.sex, u.company, u.position}) {
            if (s == null || s.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    long fans(long publishId) {
        Publisher p = publishers.get(publishId);
        long n = p == null ? 0 : p.baseFans;
        for (User u : users.values()) {
            n += u.follows.contains(publishId) ? 1 : 0;
        }
        return n;
    }

    long newsCollects(News n) {
        return n.baseCollect + users.values().stream().filter(u -> u.collectNews.contains(n.id)).count();
    }

    long newsLikes(News n) {
        return n.baseLikes + users.values().stream().filter(u -> u.likeNews.contains(n.id)).count();
    }

    long videoCollects(Video v) {
        return v.baseCollect + users.values().stream().filter(u -> u.collectVideos.contains(v.id)).count();
    }

    long videoLikes(Video v) {
        return v.baseLikes + users.values().stream().filter(u -> u.likeVideos.contains(v.id)).count();
    }

    long subscribers(Live l) {
        return l.baseSubs + users.values().stream().filter(u -> u.liveSubs.contains(l.id)).count();
    }

    long joined(Activity a) {
        return a.baseJoin + users.values().stream().filter(u -> {
            Application ap = u.applications.get(a.id);
            return ap != null && ap.paid;
        }).count();
    }

    /** Free, unlocked by this user's share, or bought and not expired. */
    boolean canPlay(User u, Video v) {
        if (v.price <= 0) {
            return true;
        }
        if (u == null) {
            return false;
        }
        Long expiry = u.purchases.get(v.id);
        return (v.shareUnlock && u.shareUnlocked.contains(v.id)) || (expiry != null && expiry > now());
    }

    void addPoints(User u, long delta, String title, long time) {
        PointRecord r = new PointRecord();
        r.title = title;
        r.type = delta >= 0 ? "ADD" : "SUB";
        r.content = Math.abs(delta);
        r.time = time;
        u.pointLog.add(0, r);
        u.points += delta;
    }

    /** Start of next week (Monday 00:00, local time): the end of the WEEK live bucket. */
    static long nextMonday() {
        return LocalDate.now().with(DayOfWeek.MONDAY).plusWeeks(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String today() {
        return LocalDate.now().toString();
    }

    int taskCount(User u, String type) {
        return u.taskDone.getOrDefault(today() + ":" + type, 0);
    }

    /** Counts one READ or SHARE towards today's task and awards its points while under the daily total. */
    void doTask(User u, String type) {
        for (Object[] t : TASKS) {
            int done = taskCount(u, type);
            if (t[0].equals(type) && done < (Integer) t[3]) {
                u.taskDone.put(today() + ":" + type, done + 1);
                addPoints(u, (Long) t[4], (String) t[1], now());
            }
        }
    }

    Message message(User u, String title, String content, String messageType, String relatedType, long relatedId, long time, boolean unRead) {
        Message m = new Message();
        m.id = newId();
        m.userId = u.id;
        m.title = title;
        m.content = content;
        m.messageType = messageType;
        m.relatedType = relatedType;
        m.relatedId = relatedId;
        m.time = time;
        m.unRead = unRead;
        u.messages.add(0, m);
        return m;
    }

    Order order(User u, String type, long targetId, String title, long amount, long time) {
        Order o = new Order();
        o.id = newId();
        o.orderSn = String.format("NV%d%04d", time / 1000, o.id % 10000);
        o.userId = u.id;
        o.type = type;
        o.targetId = targetId;
        o.title = title;
        o.amount = amount;
        o.status = "PENDING";
        o.createTime = time;
        orders.add(o);
        return o;
    }

    /** Marks the order paid and gives the user what it bought (a sign-up or play time). */
    void complete(Order o, String payMethod, long points, long time) {
        User u = users.get(o.userId);
        o.status = "SUCCESS";
        o.payMethod = payMethod;
        o.points = points;
        o.paidTime = time;
        if (points > 0) {
            addPoints(u, -points, "积分抵扣：" + o.title, time);
        }
        if ("VIDEO".equals(o.type)) {
            Video v = videos.get(o.targetId);
            long from = Math.max(time, u.purchases.getOrDefault(v.id, 0L));
            u.purchases.remove(v.id);
            u.purchases.put(v.id, v.validDays > 0 ? from + v.validDays * DAY : Long.MAX_VALUE / 2);
            message(u, "购买成功", "<p>您已成功购买视频《" + v.title + "》，可在“已购视频”中观看。</p>", "BOUGHT", "VIDEO", v.id, time, true);
        } else {
            u.applications.get(o.targetId).paid = true;
            message(u, "报名成功", "<p>您已成功报名活动《" + o.title + "》，请准时参加。</p>", "ACTIVITY", "ACTIVITY", o.targetId, time, true);
        }
    }

    // ---------------------------------------------------------------- seed

    private Publisher publisher(long id, String name, String hex, long fans, String autograph, String intro) {
        Publisher p = new Publisher();
        p.id = id;
        p.name = name;
        p.avatar = img(hex);
        p.baseFans = fans;
        p.autograph = autograph;
        p.intro = intro;
        publishers.put(id, p);
        return p;
    }

    private String html(String title, String hex) {
        return "<p>" + title + "。</p><p><img src=\"" + img(hex) + "\"/></p><p>以上内容为示例数据，仅供演示。</p>";
    }

    private void news(long id, String type, String column, long pub, String title, int imageNo, long duration, boolean rec) {
        News n = new News();
        n.id = id;
        n.type = type;
        n.column = column;
        n.publishId = pub;
        n.title = title;
        n.imageNo = imageNo;
        String[] hues = {"e67e22", "16a085", "2c3e50"};
        List<String> covers = new ArrayList<>();
        for (int i = 0; i < Math.max(imageNo, "VIDEO".equals(type) ? 1 : 0); i++) {
            covers.add(img(hues[(int) (id + i) % 3]));
        }
        n.covers = String.join(",", covers);
        n.duration = duration;
        n.url = "VIDEO".equals(type) ? base + "/files/video/news-" + id + ".mp4" : null;
        n.content = html(title, hues[(int) id % 3]);
        n.createTime = now() - id * 6 * HOUR;
        n.readNo = 100 * id + 23;
        n.baseCollect = 3 * id;
        n.baseLikes = 5 * id;
        n.recommend = rec;
        news.put(id, n);
    }

    private void video(long id, String classify, long pub, String title, long price, long days, boolean shareUnlock, String hex) {
        Video v = new Video();
        v.id = id;
        v.classify = classify;
        v.publishId = pub;
        v.title = title;
        v.price = price;
        v.validDays = days;
        v.shareUnlock = shareUnlock;
        v.cover = img(hex);
        v.intro = html(title, hex);
        v.url = base + "/files/video/video-" + id + ".mp4";
        v.duration = 60 * (3 + id * 2);
        v.createTime = now() - id * DAY;
        v.pageView = 300 + id * 41;
        v.playNumber = 200 + id * 37;
        v.baseCollect = 10 + id;
        v.baseLikes = 20 + id * 3;
        v.recommend = id <= 4;
        videos.put(id, v);
    }

    private Live live(long id, long pub, String title, long time, long hours, String hex) {
        Live l = new Live();
        l.id = id;
        l.publishId = pub;
        l.title = title;
        l.time = time;
        l.endTime = time + hours * HOUR;
        l.cover = img(hex) + "," + img("34495e");
        l.intro = html(title, hex);
        l.guests = "主持人 张三；嘉宾 李四、王五";
        l.streamUrl = base + "/page/live/" + id;
        l.pageView = 80 + id * 13;
        l.baseSubs = 20 + id * 4;
        l.recommend = id <= 4;
        lives.put(id, l);
        return l;
    }

    private Activity activity(long id, String type, long pub, String title, long price, long start, long joinStart, long joinEnd,
                              String address, String adCode, double lon, double lat, String hex) {
        Activity a = new Activity();
        a.id = id;
        a.type = type;
        a.publishId = pub;
        a.title = title;
        a.price = price;
        a.startDate = start;
        a.endDate = start + 8 * HOUR;
        a.joinStart = joinStart;
        a.joinEnd = joinEnd;
        a.address = address;
        a.adCode = adCode;
        a.lon = lon;
        a.lat = lat;
        a.covers = img(hex) + "," + img("95a5a6");
        a.content = html(title, hex);
        a.readNo = 150 + id * 17;
        a.baseJoin = 5 + id * 2;
        a.recommend = id <= 4;
        activities.put(id, a);
        return a;
    }

    private void banner(String type, String name, String hex, String relatedType, long relatedId) {
        Banner b = new Banner();
        b.type = type;
        b.name = name;
        b.cover = img(hex);
        b.relatedType = relatedType;
        b.relatedId = relatedId;
        b.link = "LINK".equals(relatedType) ? base + "/page/promo" : null;
        banners.add(b);
    }

    private User user(long id, String mobile, String nick, String hex, String fullName, String sex, String company, String position, String email) {
        User u = new User();
        u.id = id;
        u.mobile = mobile;
        u.nick = nick;
        u.avatar = hex == null ? null : img(hex);
        u.fullName = fullName;
        u.sex = sex;
        u.company = company;
        u.position = position;
        u.email = email;
        users.put(id, u);
        return u;
    }

    private void seed() {
        long now = now();
        classifies.put("VIDEO", Arrays.asList(new String[]{"TECH", "技术讲解"}, new String[]{"REVIEW", "新车评测"}, new String[]{"RACE", "赛事集锦"}));
        classifies.put("NEWS", Arrays.asList(new String[]{"HOT", "热点"}, new String[]{"NEWCAR", "新车"}, new String[]{"EV", "新能源"}, new String[]{"CULTURE", "车文化"}));
        classifies.put("ACTIVITY", Arrays.asList(new String[]{"MEETING", "会议"}, new String[]{"DRIVE", "试驾"}, new String[]{"EXHIBITION", "车展"}));
        classifies.put("LIVE", Arrays.asList(new String[]{"WEEK", "本周"}, new String[]{"NEXTWEEK", "下周"}, new String[]{"MORE", "更多"}, new String[]{"PLAYBACK", "直播回看"}));

        publisher(1, "汽车之声", "c0392b", 1200, "每天带你读懂汽车", "汽车之声专注汽车资讯与新车评测，每天为车友带来第一手行业动态。");
        publisher(2, "新能源观察", "27ae60", 860, "关注电动出行的每一步", "新能源观察聚焦电动车、电池与充电网络，用数据说话。");
        publisher(3, "赛道时间", "2980b9", 430, "速度与激情的记录者", "赛道时间记录国内外赛事、车手故事与驾驶技巧。");
        publisher(4, "城市车友会", "8e44ad", 150, "一起出发，结伴同行", "城市车友会组织自驾、聚会与公益活动。");

        news(1, "IMAGE", "HOT", 1, "车市半年回顾：销量与趋势", 3, 0, true);
        news(2, "IMAGE", "NEWCAR", 1, "全新中型SUV正式上市，售价区间公布", 1, 0, false);
        news(3, "VIDEO", "NEWCAR", 1, "一分钟看懂新车内饰设计", 1, 62, true);
        news(4, "IMAGE", "EV", 2, "充电桩建设提速，城市快充网络覆盖更广", 1, 0, true);
        news(5, "IMAGE", "EV", 2, "电池衰减怎么看？三个指标帮你判断", 0, 0, false);
        news(6, "VIDEO", "EV", 2, "冬季续航实测：五款电动车对比", 1, 305, true);
        news(7, "IMAGE", "CULTURE", 3, "经典赛车的故事：从赛道到街头", 3, 0, true);
        news(8, "VIDEO", "HOT", 3, "赛道日精彩瞬间合集", 1, 188, true);
        news(9, "IMAGE", "HOT", 4, "周末自驾路线推荐：山海之间", 1, 0, false);
        news(10, "VIDEO", "CULTURE", 1, "老爷车修复全过程", 1, 420, false);
        news(11, "IMAGE", "NEWCAR", 2, "新款电动轿车官图发布", 3, 0, false);
        news(12, "IMAGE", "CULTURE", 4, "车友会年度聚会回顾", 1, 0, false);

        video(1, "TECH", 1, "保养入门：机油怎么选", 0, 0, false, "d35400");
        video(2, "REVIEW", 1, "新车评测：紧凑型SUV横评", 500, 30, false, "1abc9c");
        video(3, "RACE", 3, "赛事集锦：年度十佳超车", 990, 30, true, "3498db");
        video(4, "TECH", 2, "电动车三电系统深度解析", 2990, 90, false, "9b59b6");
        video(5, "REVIEW", 2, "试驾体验：城市通勤电动车", 0, 0, false, "f1c40f");
        video(6, "RACE", 3, "漂移教学：从零开始", 1990, 365, false, "e74c3c");
        video(7, "TECH", 2, "直播回看：冬季续航分享会", 0, 0, false, "2ecc71");

        long weekEnd = nextMonday();
        live(1, 1, "新车发布会直播", now - HOUR / 2, 2, "c0392b");
        live(2, 2, "新能源技术论坛", now + Math.min(2 * DAY, (weekEnd - now) / 2), 2, "27ae60");
        live(3, 3, "赛车手访谈：我的第一个赛季", weekEnd + 2 * DAY + 19 * HOUR, 1, "2980b9");
        live(4, 4, "车友会年度盛典", weekEnd + 5 * DAY + 14 * HOUR, 3, "8e44ad");
        live(5, 1, "秋季车展预告", weekEnd + 16 * DAY + 10 * HOUR, 2, "d35400");
        Live l6 = live(6, 2, "冬季续航分享会", now - 3 * DAY, 2, "16a085");
        l6.playbackVideoId = 7;
        l6.playbackUrl = base + "/page/playback/6";
        live(7, 3, "赛道日回顾", now - 10 * DAY, 2, "2c3e50");

        activity(1, "MEETING", 2, "新能源汽车技术交流会", 0, now + 7 * DAY, now - 5 * DAY, now + 6 * DAY,
                "上海市浦东新区世纪大道100号", "310115", 121.50, 31.23, "27ae60");
        activity(2, "DRIVE", 1, "豪华品牌新车试驾日", 9900, now + 10 * DAY, now - 3 * DAY, now + 9 * DAY,
                "上海市徐汇区漕溪北路88号", "310104", 121.43, 31.19, "c0392b");
        activity(3, "DRIVE", 4, "城市车友周末自驾游", 300, now + 4 * DAY, now - DAY, now + 3 * DAY,
                "北京市朝阳区建国路1号", "110105", 116.46, 39.91, "8e44ad");
        activity(4, "EXHIBITION", 1, "国际车展参观团", 0, now + 30 * DAY, now + 5 * DAY, now + 25 * DAY,
                "上海市青浦区崧泽大道333号", "310118", 121.30, 31.19, "d35400");
        activity(5, "EXHIBITION", 3, "赛道体验日", 19900, now - 20 * DAY, now - 40 * DAY, now - 21 * DAY,
                "上海市嘉定区伊宁路2000号", "310114", 121.22, 31.34, "2980b9");

        for (String t : new String[]{"HOT", "NEWCAR", "EV", "CULTURE"}) {
            banner(t, "车市半年回顾", "e67e22", "NEWSARTICLE", 1);
            banner(t, "冬季续航实测", "16a085", "NEWSVIDEO", 6);
        }
        for (String t : new String[]{"TECH", "REVIEW", "RACE"}) {
            banner(t, "新车评测：紧凑型SUV横评", "1abc9c", "VIDEO", 2);
            banner(t, "年度十佳超车", "3498db", "VIDEO", 3);
        }
        for (String t : new String[]{"MEETING", "DRIVE", "EXHIBITION"}) {
            banner(t, "新能源汽车技术交流会", "27ae60", "ACTIVITY", 1);
            banner(t, "城市车友周末自驾游", "8e44ad", "ACTIVITY", 3);
        }
        banner("DEFAULT", "车友专享活动", "f39c12", "LINK", 0);
        banner("DEFAULT", "豪华品牌新车试驾日", "c0392b", "ACTIVITY", 2);
        banner("DEFAULT", "保养入门", "d35400", "VIDEO", 1);

        ad.put("picture", img("f39c12"));
        ad.put("web", base + "/page/ad");
        ad.put("useable", true);
        version.put("versionCode", "1");
        version.put("versionName", "1.0.0");
        version.put("url", base + "/files/app/nirvana-1.apk");
        version.put("content", "首个版本");
        version.put("force", false);

        User u1 = user(1, "13800000001", "车友小王", "1abc9c", "王小明", "M", "上海星辰汽车服务有限公司", "产品经理", "wang@example.com");
        u1.password = "123456";
        u1.follows.add(1L);
        u1.follows.add(2L);
        u1.collectNews.add(1L);
        u1.collectNews.add(4L);
        u1.collectVideos.add(1L);
        u1.likeNews.add(1L);
        u1.likeVideos.add(2L);
        u1.liveSubs.add(3L);
        long t = now - 44 * 30 * HOUR;
        addPoints(u1, 0, "新用户注册奖励", t);
        for (int i = 43; i >= 0; i--) {
            addPoints(u1, i % 3 == 2 ? 20 : 10, i % 3 == 2 ? "分享内容" : "阅读资讯", now - (i + 1) * 30 * HOUR);
        }
        u1.pointLog.get(u1.pointLog.size() - 1).content = 800 - u1.points;
        u1.points = 800;
        apply(u1, 1, now - 2 * DAY, true);
        apply(u1, 2, now - DAY, false);
        apply(u1, 5, now - 25 * DAY, true);
        order(u1, "ACTIVITY", 2, activities.get(2L).title, 9900, now - DAY);
        paidOrder(u1, "ACTIVITY", 5, 19900, "ALI_PAY", now - 25 * DAY);
        paidOrder(u1, "VIDEO", 2, 500, "ALI_PAY", now - 10 * DAY);
        paidOrder(u1, "VIDEO", 4, 2990, "WECHAT_PAY", now - 100 * DAY);
        paidOrder(u1, "VIDEO", 6, 1990, "WECHAT_PAY", now - 70 * DAY);
        u1.purchases.put(4L, now - 10 * DAY);
        u1.purchases.put(6L, now + 295 * DAY);
        u1.purchases.put(2L, now + 20 * DAY);
        message(u1, "欢迎加入", "<p>欢迎来到车友社区，完善资料可解锁更多内容。</p>", "SYSTEM", "SYSTEM", 0, now - 30 * DAY, false);
        message(u1, "报名成功", "<p>您已成功报名活动《新能源汽车技术交流会》。</p>", "ACTIVITY", "ACTIVITY", 1, now - 2 * DAY, false);
        message(u1, "购买成功", "<p>您已成功购买视频《新车评测：紧凑型SUV横评》。</p>", "BOUGHT", "VIDEO", 2, now - 10 * DAY, true);
        message(u1, "新视频上线", "<p>《电动车三电系统深度解析》已上线。</p>", "VIDEO", "VIDEO", 4, now - 5 * HOUR, true);
        message(u1, "热点推荐", "<p>车市半年回顾：销量与趋势。</p>", "SYSTEM", "NEWSARTICLE", 1, now - 2 * HOUR, true);
        message(u1, "资料提醒", "<p>请检查您的个人资料是否完整。</p>", "SYSTEM", "DATUM", 0, now - HOUR, true);

        User u2 = user(2, "13800000002", "李女士", "e84393", "李娜", "F", "绿源新能源科技公司", "工程师", "li@example.com");
        u2.thirdId = "wx_demo_0002";
        u2.follows.add(3L);
        addPoints(u2, 50, "新用户注册奖励", now - 20 * DAY);
        message(u2, "欢迎加入", "<p>欢迎来到车友社区。</p>", "SYSTEM", "SYSTEM", 0, now - 20 * DAY, true);

        user(3, "13800000003", "用户0003", null, null, null, null, null, null);
    }

    private void apply(User u, long activityId, long time, boolean paid) {
        Application a = new Application();
        a.activityId = activityId;
        a.fullNam = u.fullName;
        a.mobile = u.mobile;
        a.email = u.email;
        a.companyName = u.company;
        a.position = u.position;
        a.paid = paid;
        a.createTime = time;
        u.applications.put(activityId, a);
    }

    private void paidOrder(User u, String type, long id, long amount, String method, long time) {
        Order o = order(u, type, id, "VIDEO".equals(type) ? videos.get(id).title : activities.get(id).title, amount, time);
        o.status = "SUCCESS";
        o.payMethod = method;
        o.paidTime = time;
    }
}
