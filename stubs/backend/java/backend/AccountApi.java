package backend;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static backend.Req.bad;
import static backend.Req.obj;

/** Accounts and SMS codes, the user's own lists, points, expenses, messages and user submissions. */
final class AccountApi {
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long CODE_TTL = 10 * 60 * 1000;

    private AccountApi() {
    }

    static void register(Map<String, Req.Api> m) {
        m.put("account/getCode", AccountApi::getCode);
        m.put("account/login", AccountApi::login);
        m.put("account/bindMobile", AccountApi::bindMobile);
        m.put("account/bindNewMobile", AccountApi::bindMobile);
        m.put("account/wechatOperate", AccountApi::wechatOperate);
        m.put("account/logout", r -> {
            r.me();
            r.store.tokens.remove(r.token());
            return "ok";
        });
        m.put("account/profile", r -> loginResult(r.me(), r.token()));
        m.put("account/modifyProfile", AccountApi::modifyProfile);
        m.put("account/changePassword", r -> {
            Store.User u = r.me();
            String pwd = password(r);
            if (u.password != null && !u.password.equals(r.opt("oldPassword"))) {
                throw bad("原密码错误");
            }
            u.password = pwd;
            return "ok";
        });
        m.put("account/resetPassword", r -> {
            String mobile = mobile(r, "mobile");
            Store.User u = r.store.userByMobile(mobile);
            if (u == null) {
                throw bad("该手机号未注册");
            }
            checkCode(r, mobile);
            u.password = password(r);
            return "ok";
        });
        m.put("account/feedback", r -> feedback(r, r.me()));
        m.put("common/feedback", r -> feedback(r, r.user()));
        m.put("common/bindPush", r -> {
            r.me().pushId = r.opt("pushId");
            return "ok";
        });

        m.put("account/myActivity", r -> {
            Store.User u = r.me();
            return r.page(Views.map(reversed(u.applications.keySet()), id -> Views.activityItem(r.store, r.store.activities.get(id))));
        });
        m.put("account/myLives", r -> {
            Store.User u = r.me();
            return r.page(Views.map(r.store.lives.values().stream().filter(l -> u.liveSubs.contains(l.id) || l.ownerId == u.id)
                    .sorted((a, b) -> Long.compare(b.time, a.time)).collect(Collectors.toList()), l -> Views.liveItem(r.store, u, l)));
        });
        m.put("account/myAttention", r -> {
            Store.User u = r.me();
            return r.page(Views.map(reversed(u.follows), id -> Views.attention(r.store, u, r.store.publishers.get(id))));
        });
        m.put("account/myEnshrine", r -> r.page(Views.map(reversed(r.me().collectNews), id -> Views.newsItem(r.store, r.store.news.get(id)))));
        m.put("account/myEnshrineVideo", r -> r.page(Views.map(reversed(r.me().collectVideos), id -> Views.videoItem(r.store, r.store.videos.get(id)))));
        m.put("account/myVideo", AccountApi::myVideos);
        m.put("account/integralDetails", r -> r.page(Views.map(r.me().pointLog,
                p -> obj("title", p.title, "time", p.time, "type", p.type, "content", p.content))));
        m.put("account/integralTask", r -> {
            Store.User u = r.me();
            List<Object> tasks = new ArrayList<>();
            for (Object[] t : Store.TASKS) {
                tasks.add(obj("type", t[0], "title", t[1], "desc", t[2], "number", r.store.taskCount(u, (String) t[0]), "total", t[3], "points", t[4]));
            }
            return obj("integralTotal", u.points, "task", tasks);
        });
        m.put("account/expenseCalendar", AccountApi::expenses);
        m.put("account/shareInfo", r -> obj("cover", r.store.img("f39c12"), "shareTitle", "车友App",
                "shareContent", "分享车友App给你：资讯、视频、直播和活动一网打尽", "shareLink", r.store.base + "/page/app"));

        m.put("message/list", r -> r.page(Views.map(r.me().messages, Views::message)));
        m.put("message/unreadNumber", r -> unread(r.me()));
        m.put("message/messageDetail", r -> {
            Store.Message msg = message(r);
            msg.unRead = false;
            Map<String, Object> o = Views.message(msg);
            o.put("content", msg.content);
            return o;
        });
        m.put("message/messageReaded", r -> {
            message(r).unRead = false;
            return unread(r.me());
        });

        m.put("video/asking", r -> {
            Store.User u = r.me();
            if (!r.store.videos.containsKey(r.lng("videoId"))) {
                throw bad("视频不存在");
            }
            r.store.questions.add(obj("userId", u.id, "videoId", r.lng("videoId"), "content", r.need("content", "请输入提问内容"),
                    "images", r.opt("images"), "mobile", r.opt("mobile"), "email", r.opt("email"), "isMobile", r.opt("isMobile"),
                    "isEmail", r.opt("isEmail"), "isOpen", r.opt("isOpen"), "update", r.opt("update"), "time", r.store.now()));
            return "ok";
        });
        m.put("video/uploading", AccountApi::videoUpload);
        m.put("video/liveSubscribe", r -> {
            Store.User u = r.me();
            Store.Live l = ContentApi.live(r);
            if (r.store.now() >= l.endTime) {
                throw bad("直播已结束");
            }
            if (!u.liveSubs.contains(l.id) && r.store.now() > l.time - 10 * 60 * 1000) {
                throw bad("直播即将开始，无法预约");
            }
            u.liveSubs.add(l.id);
            return obj("isSubscribe", true, "subscribeNumber", r.store.subscribers(l));
        });
        m.put("video/myLiveStreaming", AccountApi::newLive);
    }

    private static <T> List<T> reversed(java.util.Collection<T> items) {
        List<T> l = new ArrayList<>(items);
        Collections.reverse(l);
        return l;
    }

    // ---------------------------------------------------------------- login and codes

    private static String mobile(Req r, String key) {
        String mobile = r.need(key, "请输入手机号");
        if (!MOBILE.matcher(mobile).matches()) {
            throw bad("请输入正确的手机号");
        }
        return mobile;
    }

    private static String password(Req r) {
        String pwd = r.need("newPassword", "请输入新密码");
        if (pwd.length() < 6 || pwd.length() > 20) {
            throw bad("密码长度应为6-20位");
        }
        return pwd;
    }

    /** A fresh 6-digit code for the mobile, printed to the log in place of an SMS. */
    private static Object getCode(Req r) {
        String mobile = mobile(r, "mobile");
        Store.Code c = new Store.Code();
        c.code = String.format("%06d", RANDOM.nextInt(1000000));
        c.type = r.opt("type");
        c.time = r.store.now();
        r.store.codes.put(mobile, c);
        System.out.println("[backend] SMS to " + mobile + " (" + c.type + "): 验证码 " + c.code);
        return obj("mobile", mobile, "expireIn", CODE_TTL / 1000);
    }

    /** The last code sent to the mobile must match; it can be used once and lasts ten minutes. */
    private static void checkCode(Req r, String mobile) {
        String code = r.need("code", "请输入验证码");
        Store.Code c = r.store.codes.get(mobile);
        if (c == null || !c.code.equals(code)) {
            throw bad("验证码错误");
        }
        if (c.time < 0 || r.store.now() - c.time > CODE_TTL) {
            throw bad("验证码已失效，请重新获取");
        }
        c.time = -1;
    }

    static Map<String, Object> loginResult(Store.User u, String token) {
        return obj("token", token, "needFill", Store.needFill(u), "user", Views.user(u));
    }

    private static Object login(Req r) {
        Store s = r.store;
        String type = r.need("type", "请选择登录方式").toUpperCase();
        Store.User u;
        if (type.equals("CODE")) {
            String mobile = mobile(r, "login");
            checkCode(r, mobile);
            u = s.userByMobile(mobile);
            if (u == null) {
                u = s.newUser();
                u.mobile = mobile;
                u.nick = "用户" + mobile.substring(7);
            }
        } else if (type.equals("WECHAT")) {
            String thirdId = r.need("login", "微信授权失败");
            u = s.userByThird(thirdId);
            if (u == null) {
                u = s.newUser();
                u.thirdId = thirdId;
                u.nick = r.opt("nick") == null ? "微信用户" : r.opt("nick");
                u.avatar = r.opt("avatar");
            }
        } else {
            throw bad("不支持的登录方式");
        }
        if (u.messages.isEmpty()) {
            s.message(u, "欢迎加入", "<p>欢迎来到车友社区，完善资料可解锁更多内容。</p>", "SYSTEM", "SYSTEM", 0, s.now(), true);
        }
        return loginResult(u, s.issueToken(u));
    }

    /**
     * Binds a (new) mobile to the token's user after checking its code. A WeChat account without a
     * mobile that binds the mobile of an account without WeChat joins that account: the token then
     * belongs to it.
     */
    private static Object bindMobile(Req r) {
        Store s = r.store;
        Store.User u = r.me();
        String mobile = mobile(r, "mobile");
        checkCode(r, mobile);
        Store.User other = s.userByMobile(mobile);
        if (other == null) {
            u.mobile = mobile;
        } else if (other != u) {
            if (u.mobile != null || other.thirdId != null) {
                throw bad("该手机号已被其他账号使用");
            }
            other.thirdId = u.thirdId;
            other.avatar = other.avatar == null ? u.avatar : other.avatar;
            s.users.remove(u.id);
            s.tokens.replaceAll((t, id) -> id == u.id ? other.id : id);
        }
        return "ok";
    }

    private static Object wechatOperate(Req r) {
        Store.User u = r.me();
        if (r.bool("bind")) {
            Store.User other = r.store.userByThird(r.need("thirdId", "微信授权失败"));
            if (other != null && other != u) {
                throw bad("该微信已绑定其他账号");
            }
            u.thirdId = r.opt("thirdId");
        } else {
            if (u.mobile == null) {
                throw bad("未绑定手机号，不能解绑微信");
            }
            u.thirdId = null;
        }
        return "ok";
    }

    /** Changes only the fields sent non-empty. */
    private static Object modifyProfile(Req r) {
        Store.User u = r.me();
        String sex = r.opt("sex"), email = r.opt("email"), nick = r.opt("nick"), name = r.opt("fullName");
        if (sex != null && !sex.equals("M") && !sex.equals("F")) {
            throw bad("性别参数错误");
        }
        if (email != null && !EMAIL.matcher(email).matches()) {
            throw bad("邮箱格式不正确");
        }
        if (nick != null && nick.length() > 30 || name != null && name.length() > 30) {
            throw bad("昵称和姓名不能超过30个字");
        }
        u.avatar = r.opt("avatar") == null ? u.avatar : r.opt("avatar");
        u.nick = nick == null ? u.nick : nick;
        u.fullName = name == null ? u.fullName : name;
        u.sex = sex == null ? u.sex : sex;
        u.company = r.opt("company") == null ? u.company : r.opt("company");
        u.position = r.opt("position") == null ? u.position : r.opt("position");
        u.email = email == null ? u.email : email;
        return Views.user(u);
    }

    private static Object feedback(Req r, Store.User u) {
        String content = r.need("content", "请输入反馈内容");
        if (content.length() > 500) {
            throw bad("反馈内容不能超过500字");
        }
        r.store.feedbacks.add(obj("userId", u == null ? 0 : u.id, "content", content, "images", r.opt("images"),
                "type", r.opt("type"), "mobile", r.opt("mobile"), "time", r.store.now()));
        return "ok";
    }

    // ---------------------------------------------------------------- lists

    private static Object myVideos(Req r) {
        Store s = r.store;
        Store.User u = r.me();
        return r.page(Views.map(reversed(u.purchases.keySet()), id -> {
            Store.Video v = s.videos.get(id);
            long expiry = u.purchases.get(id);
            return obj("videoId", v.id, "title", v.title, "publish", s.publishers.get(v.publishId).name, "duration", v.duration,
                    "countDown", Math.max(0, expiry - s.now()), "expireTime", expiry, "publishTime", v.createTime,
                    "enshrineNo", s.videoCollects(v), "coverUrl", v.cover,
                    "shareInfo", Views.share(s, v.cover, v.title, v.title, "video", v.id));
        }));
    }

    private static long monthStart(long time) {
        LocalDate d = Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate().withDayOfMonth(1);
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The user's orders, newest first, from the month of `time` back; paid totals per month and overall. */
    private static Object expenses(Req r) {
        Store.User u = r.me();
        Long time = r.lngOrNull("time");
        long until = time == null ? Long.MAX_VALUE : Instant.ofEpochMilli(monthStart(time)).atZone(ZoneId.systemDefault())
                .plusMonths(1).toInstant().toEpochMilli();
        List<Store.Order> orders = r.store.orders.stream().filter(o -> o.userId == u.id && o.createTime < until)
                .sorted((a, b) -> Long.compare(b.createTime, a.createTime)).collect(Collectors.toList());
        TreeMap<Long, Long> months = new TreeMap<>(Collections.reverseOrder());
        long total = 0;
        for (Store.Order o : orders) {
            long paid = "SUCCESS".equals(o.status) ? o.amount : 0;
            months.merge(monthStart(o.createTime), paid, Long::sum);
            total += paid;
        }
        Map<String, Object> page = r.page(Views.map(orders, o -> obj("title", o.title, "orderSn", o.orderSn,
                "createTime", o.createTime, "orderType", o.status, "amount", o.amount, "payMethod", o.payMethod)));
        List<Object> monthList = new ArrayList<>();
        for (Object o : (List<?>) page.get("content")) {
            long month = monthStart((Long) ((Map<?, ?>) o).get("createTime"));
            Map<String, Object> entry = obj("month", month, "total", months.get(month));
            if (!monthList.contains(entry)) {
                monthList.add(entry);
            }
        }
        return obj("totalPages", page.get("totalPages"), "totalElements", page.get("totalElements"), "total", total,
                "monthList", monthList, "infoList", page.get("content"));
    }

    private static Map<String, Object> unread(Store.User u) {
        return obj("messageUnread", u.messages.stream().filter(m -> m.unRead).count());
    }

    private static Store.Message message(Req r) {
        long id = r.lng("messageId");
        for (Store.Message m : r.me().messages) {
            if (m.id == id) {
                return m;
            }
        }
        throw bad("消息不存在");
    }

    // ---------------------------------------------------------------- submissions

    private static Object videoUpload(Req r) {
        Store.User u = r.me();
        String title = r.need("videoTatile", "请输入视频标题");
        String types = r.need("type", "请选择内容分类");
        for (String t : types.split(",")) {
            if (ContentApi.known(r.store, "VIDEO", t.trim()) == null) {
                throw bad("内容分类不存在：" + t);
            }
        }
        String content = r.need("content", "请输入视频简介");
        String author = r.need("author", "请选择视频作者");
        if (!author.equals("SELF") && !author.equals("NOTSELF")) {
            throw bad("请选择视频作者");
        }
        Map<String, Object> up = obj("id", r.store.newId(), "userId", u.id, "videoTatile", title, "type", types, "content", content,
                "author", author, "authorization", r.bool("authorization"), "status", "PENDING", "time", r.store.now());
        r.store.videoUploads.add(up);
        return obj("id", up.get("id"), "status", "PENDING");
    }

    private static Object newLive(Req r) {
        Store.User u = r.me();
        Store.Live l = new Store.Live();
        l.title = r.need("tatil", "请输入标题");
        l.intro = r.need("intro", "请输入简介");
        l.time = r.lng("startTime");
        l.endTime = r.lng("endTime");
        l.guests = r.need("honoredGuest", "请填写直播嘉宾");
        if (l.time <= 0 || l.endTime < l.time) {
            throw bad("请选择正确的直播时间");
        }
        l.id = r.store.newId();
        l.ownerId = u.id;
        l.platform = r.opt("platform");
        l.approved = false;
        l.cover = r.store.img("7f8c8d");
        l.streamUrl = r.store.base + "/page/live/" + l.id;
        r.store.lives.put(l.id, l);
        return obj("id", l.id, "status", "PENDING");
    }
}
