package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.Req.bad;
import static backend.Req.obj;

/** Content endpoints: recommendations, news, banners, organisations, videos, lives, activities, search. */
final class ContentApi {
    private ContentApi() {
    }

    static void register(Map<String, Req.Api> m) {
        m.put("recommend/homepage", r -> obj("news", first(newsList(r.store, n -> n.recommend), 4, n -> Views.newsItem(r.store, n)),
                "videos", first(videoList(r.store, v -> v.recommend), 4, v -> Views.videoItem(r.store, v)),
                "lives", first(liveList(r.store, l -> l.recommend, false), 4, l -> Views.liveItem(r.store, r.user(), l)),
                "activities", first(activityList(r.store, a -> a.recommend, 0, 0), 4, a -> Views.activityItem(r.store, a))));
        m.put("recommend/news", r -> r.page(Views.map(newsList(r.store, n -> n.recommend), n -> Views.newsItem(r.store, n))));
        m.put("recommend/videos", r -> r.page(Views.map(videoList(r.store, v -> v.recommend), v -> Views.videoItem(r.store, v))));
        m.put("recommend/lives", r -> r.page(Views.map(liveList(r.store, l -> l.recommend, false), l -> Views.liveItem(r.store, r.user(), l))));
        m.put("recommend/activities", r -> r.page(Views.map(activityList(r.store, a -> a.recommend, 0, 0), a -> Views.activityItem(r.store, a))));

        m.put("homepage/bannerList", ContentApi::banners);
        m.put("homepage/newsList", r -> {
            String type = known(r.store, "NEWS", r.opt("type"));
            return r.page(Views.map(newsList(r.store, n -> type == null || type.equals(n.column)), n -> Views.newsItem(r.store, n)));
        });
        m.put("homepage/attentionNewsList", r -> {
            Store.User u = r.me();
            return r.page(Views.map(newsList(r.store, n -> u.follows.contains(n.publishId)), n -> Views.newsItem(r.store, n)));
        });
        m.put("homepage/search", r -> {
            String kw = r.need("keyWord", "请输入搜索内容");
            return r.page(Views.map(newsList(r.store, n -> n.title.contains(kw)), n -> Views.newsItem(r.store, n)));
        });
        m.put("homepage/newsDetails", ContentApi::newsDetails);
        m.put("homepage/videoInformation", ContentApi::videoNewsDetails);
        m.put("homepage/organization", ContentApi::organization);
        m.put("homepage/organizationVideoNews", r -> {
            long pid = publisher(r, "publishId").id, newsId = r.lng("newsId");
            return Views.map(newsList(r.store, n -> n.publishId == pid && n.id != newsId && "VIDEO".equals(n.type)), n -> Views.newsItem(r.store, n));
        });
        m.put("homepage/organizationDetails", r -> {
            long pid = publisher(r, "publishId").id;
            return r.page(Views.map(newsList(r.store, n -> n.publishId == pid), n -> Views.newsItem(r.store, n)));
        });
        m.put("homepage/organizationActivity", r -> {
            long pid = publisher(r, "publishId").id;
            return r.page(Views.map(activityList(r.store, a -> a.publishId == pid && a.endDate > r.store.now(), 0, 0), a -> Views.activityItem(r.store, a)));
        });
        m.put("homepage/organizationLive", r -> {
            long pid = publisher(r, "publishId").id;
            return r.page(Views.map(liveList(r.store, l -> l.publishId == pid, true), l -> Views.liveItem(r.store, r.user(), l)));
        });
        m.put("homepage/searchUser", r -> {
            String kw = r.need("keyWord", "请输入搜索内容");
            return r.page(r.store.publishers.values().stream().filter(p -> p.name.contains(kw))
                    .map(p -> obj("userId", p.id, "avatar", p.avatar, "userName", p.name)).collect(Collectors.toList()));
        });

        m.put("video/videoList", r -> {
            String kw = r.opt("keyWord"), type = known(r.store, "VIDEO", r.opt("type"));
            Long pid = r.lngOrNull("publishId");
            return r.page(Views.map(videoList(r.store, v -> (kw == null || v.title.contains(kw)) && (type == null || type.equals(v.classify))
                    && (pid == null || pid == v.publishId)), v -> Views.videoItem(r.store, v)));
        });
        m.put("homepage/videoDetails", ContentApi::videoDetails);
        m.put("video/liveStreamingList", ContentApi::lives);
        m.put("video/liveStreamingDetails", ContentApi::liveDetails);

        m.put("homepage/activityList", r -> {
            String kw = r.opt("keyWord"), type = known(r.store, "ACTIVITY", r.opt("type")), ad = r.opt("adCode");
            String city = ad == null || ad.length() < 4 ? null : ad.substring(0, 4);
            return r.page(Views.map(activityList(r.store, a -> (kw == null || a.title.contains(kw) || a.address.contains(kw))
                            && (type == null || type.equals(a.type)) && (city == null || a.adCode.startsWith(city)),
                    r.dbl("longitude"), r.dbl("latitude")), a -> Views.activityItem(r.store, a)));
        });
        m.put("homepage/activityDetails", ContentApi::activityDetails);
    }

    // ---------------------------------------------------------------- lists

    private static <T> List<Object> first(List<T> items, int n, java.util.function.Function<T, Object> f) {
        return Views.map(items.subList(0, Math.min(n, items.size())), f);
    }

    /** The type when it is one of the group's classifies, else null (no filter). */
    static String known(Store s, String group, String type) {
        for (String[] c : s.classifies.get(group)) {
            if (c[0].equalsIgnoreCase(type)) {
                return c[0];
            }
        }
        return null;
    }

    static List<Store.News> newsList(Store s, Predicate<Store.News> p) {
        return s.news.values().stream().filter(p).sorted(Comparator.comparingLong((Store.News n) -> n.createTime).reversed())
                .collect(Collectors.toList());
    }

    static List<Store.Video> videoList(Store s, Predicate<Store.Video> p) {
        return s.videos.values().stream().filter(p).sorted(Comparator.comparingLong((Store.Video v) -> v.createTime).reversed())
                .collect(Collectors.toList());
    }

    /** Approved lives, soonest first, or newest first when `latestFirst`. */
    static List<Store.Live> liveList(Store s, Predicate<Store.Live> p, boolean latestFirst) {
        Comparator<Store.Live> c = Comparator.comparingLong(l -> l.time);
        return s.lives.values().stream().filter(l -> l.approved).filter(p).sorted(latestFirst ? c.reversed() : c)
                .collect(Collectors.toList());
    }

    /** Coming activities first (nearest to the location when one is given, else soonest), ended ones last. */
    static List<Store.Activity> activityList(Store s, Predicate<Store.Activity> p, double lon, double lat) {
        long now = s.now();
        Comparator<Store.Activity> c = Comparator.comparing((Store.Activity a) -> a.endDate < now);
        c = lon != 0 || lat != 0 ? c.thenComparingDouble(a -> Math.hypot(a.lon - lon, a.lat - lat)) : c.thenComparingLong(a -> a.startDate);
        return s.activities.values().stream().filter(p).sorted(c).collect(Collectors.toList());
    }

    /** The banners of the type; the DEFAULT set when the type has none. */
    private static Object banners(Req r) {
        List<Object> out = bannersOf(r.store, r.opt("type"));
        return out.isEmpty() ? bannersOf(r.store, "DEFAULT") : out;
    }

    private static List<Object> bannersOf(Store s, String type) {
        List<Object> out = new ArrayList<>();
        for (Store.Banner b : s.banners) {
            if (b.type.equalsIgnoreCase(String.valueOf(type))) {
                out.add(Views.banner(b));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- details

    private static Store.Publisher publisher(Req r, String key) {
        Store.Publisher p = r.store.publishers.get(r.lng(key));
        if (p == null) {
            throw bad("机构不存在");
        }
        return p;
    }

    private static Store.News news(Req r) {
        Store.News n = r.store.news.get(r.lng("newsId"));
        if (n == null) {
            throw bad("资讯不存在");
        }
        n.readNo++;
        Store.User u = r.user();
        if (u != null && u.countedReads.add(Store.today() + ":" + n.id)) {
            r.store.doTask(u, "READ");
        }
        return n;
    }

    private static Object newsDetails(Req r) {
        Store.News n = news(r);
        Store s = r.store;
        Store.User u = r.user();
        Store.Publisher p = s.publishers.get(n.publishId);
        boolean follow = u != null && u.follows.contains(p.id);
        List<Store.News> related = newsList(s, o -> o.id != n.id && o.column.equals(n.column));
        return obj("newId", n.id, "tatil", n.title, "publishAvatar", p.avatar, "publishName", p.name, "isEnshrine", u != null && u.collectNews.contains(n.id),
                "createTime", n.createTime, "readNo", n.readNo, "attention", follow ? 1 : 0, "type", n.type, "content", n.content,
                "isLike", u != null && u.likeNews.contains(n.id), "publishId", p.id, "fansNumber", s.fans(p.id), "followPublish", follow,
                "collectNum", s.newsCollects(n), "thumbNo", s.newsLikes(n),
                "shareInfo", Views.share(s, Views.first(n.covers), n.title, p.name + "：" + n.title, "news", n.id),
                "relatedNews", first(related, 4, o -> Views.newsItem(s, o)));
    }

    private static Object videoNewsDetails(Req r) {
        Store.News n = news(r);
        if (!"VIDEO".equals(n.type)) {
            throw bad("该资讯不是视频资讯");
        }
        Store s = r.store;
        Store.User u = r.user();
        Store.Publisher p = s.publishers.get(n.publishId);
        return obj("newId", n.id, "avatar", p.avatar, "title", n.title, "fansNumber", s.fans(p.id), "url", n.url,
                "isEnshrine", u != null && u.collectNews.contains(n.id), "isLike", u != null && u.likeNews.contains(n.id),
                "publishName", p.name, "publishId", p.id, "followPublish", u != null && u.follows.contains(p.id),
                "shareInfo", Views.share(s, Views.first(n.covers), n.title, p.name + "：" + n.title, "news", n.id),
                "playNumber", n.readNo, "createTime", n.createTime, "collectNum", s.newsCollects(n), "thumbNo", s.newsLikes(n),
                "cover", Views.first(n.covers), "duration", n.duration);
    }

    private static Object organization(Req r) {
        Store s = r.store;
        Store.Publisher p = publisher(r, "publishId");
        Store.User u = r.user();
        long content = 0, likes = 0;
        for (Store.News n : s.news.values()) {
            if (n.publishId == p.id) {
                content++;
                likes += s.newsLikes(n);
            }
        }
        for (Store.Video v : s.videos.values()) {
            if (v.publishId == p.id) {
                content++;
                likes += s.videoLikes(v);
            }
        }
        return obj("publishId", p.id, "publish", p.name, "isAttention", u != null && u.follows.contains(p.id), "fansNumber", s.fans(p.id),
                "autograph", p.autograph, "contenNumber", content, "FabulousNumber", likes, "avator", p.avatar, "intro", p.intro);
    }

    private static Object videoDetails(Req r) {
        Store s = r.store;
        Store.Video v = s.videos.get(r.lng("id"));
        if (v == null) {
            throw bad("视频不存在");
        }
        v.pageView++;
        Store.User u = r.user();
        Store.Publisher p = s.publishers.get(v.publishId);
        boolean allow = s.canPlay(u, v);
        return obj("videoId", v.id, "title", v.title, "avatar", p.avatar, "publishName", p.name, "publishId", p.id,
                "url", allow ? v.url : "", "cover", v.cover, "intro", v.intro, "createTime", v.createTime,
                "playNumber", v.playNumber, "pageView", v.pageView, "thumbNo", s.videoLikes(v), "collectNum", s.videoCollects(v),
                "isEnshrine", u != null && u.collectVideos.contains(v.id), "isThumb", u != null && u.likeVideos.contains(v.id),
                "followPublish", u != null && u.follows.contains(p.id), "fansNum", s.fans(p.id),
                "allowPlay", allow, "boughtPrice", v.price, "shareUnlock", v.shareUnlock,
                "boughtTime", v.price <= 0 ? "" : v.validDays > 0 ? v.validDays + "天" : "永久",
                "shareInfo", Views.share(s, v.cover, v.title, p.name + "：" + v.title, "video", v.id));
    }

    private static Object lives(Req r) {
        String kw = r.opt("keyWord"), type = r.opt("timeType");
        long now = r.store.now(), week = Store.nextMonday(), next = week + 7 * Store.DAY;
        Predicate<Store.Live> p;
        switch (type == null ? "" : type.toUpperCase()) {
            case "":
                p = l -> true;
                break;
            case "WEEK":
                p = l -> l.endTime > now && l.time < week;
                break;
            case "NEXTWEEK":
                p = l -> l.time >= week && l.time < next;
                break;
            case "MORE":
                p = l -> l.time >= next;
                break;
            case "PLAYBACK":
                p = l -> l.endTime <= now;
                break;
            case "NOW":
                p = l -> l.time - 10 * 60 * 1000 <= now && now < l.endTime;
                break;
            case "SUBSCRIBE":
                p = l -> l.time > now;
                break;
            default:
                throw bad("直播时间类型错误");
        }
        Predicate<Store.Live> byKey = l -> kw == null || l.title.contains(kw) || l.guests.contains(kw);
        boolean latestFirst = type == null || type.equalsIgnoreCase("PLAYBACK");
        return r.page(Views.map(liveList(r.store, p.and(byKey), latestFirst), l -> Views.liveItem(r.store, r.user(), l)));
    }

    private static Object liveDetails(Req r) {
        Store s = r.store;
        Store.User u = r.user();
        Store.Live l = live(r);
        l.pageView++;
        Map<String, Object> o = Views.liveItem(s, u, l);
        o.put("cover", l.cover);
        o.put("intro", l.intro);
        o.put("liveStreamingUrl", l.streamUrl);
        o.put("playbackUrl", l.playbackUrl);
        o.put("playbackVideoId", l.playbackVideoId);
        o.put("shareInfo", Views.share(s, Views.first(l.cover), l.title, "直播：" + l.title, "live", l.id));
        return o;
    }

    static Store.Live live(Req r) {
        Store.Live l = r.store.lives.get(r.lng("id"));
        Store.User u = r.user();
        if (l == null || !(l.approved || u != null && l.ownerId == u.id)) {
            throw bad("直播不存在");
        }
        return l;
    }

    static Store.Activity activity(Req r) {
        Store.Activity a = r.store.activities.get(r.lng("activityId"));
        if (a == null) {
            throw bad("活动不存在");
        }
        return a;
    }

    private static Object activityDetails(Req r) {
        Store s = r.store;
        Store.Activity a = activity(r);
        a.readNo++;
        Store.User u = r.user();
        Store.Application ap = u == null ? null : u.applications.get(a.id);
        long now = s.now();
        return obj("activityId", a.id, "title", a.title, "cover", a.covers, "startDate", a.startDate, "endDate", a.endDate,
                "readNo", a.readNo, "joinNo", s.joined(a), "address", a.address, "content", a.content, "activityPrice", a.price,
                "joinStart", now >= a.joinStart, "apply", ap != null && ap.paid, "joinOver", now > a.joinEnd,
                "shareInfo", Views.share(s, Views.first(a.covers), a.title, "活动：" + a.title, "activity", a.id));
    }
}
