package backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static backend.Req.obj;

/**
 * The JSON the app's entities read. Keys are the Java field names of the entity classes that Gson
 * fills (entities/*.java, shared/reference/own.md).
 */
final class Views {
    private Views() {
    }

    static <T> List<Object> map(Collection<T> items, Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        for (T t : items) {
            out.add(f.apply(t));
        }
        return out;
    }

    /** The plain text of a rich text: what list rows show (the detail screens get the HTML). */
    static String text(String html) {
        return html == null ? null : html.replaceAll("<[^>]*>", "").trim();
    }

    static String first(String covers) {
        return covers == null || covers.isEmpty() ? "" : covers.split(",")[0];
    }

    /** UserEntity. */
    static Map<String, Object> user(Store.User u) {
        return obj("userId", u.id, "nick", u.nick, "avatar", u.avatar, "mobile", u.mobile, "fullName", u.fullName,
                "sex", u.sex, "company", u.company, "position", u.position, "email", u.email);
    }

    /** ShareInfoEntity / AppShareInfo. */
    static Map<String, Object> share(Store s, String cover, String title, String content, String kind, long id) {
        return obj("cover", cover, "shareTitle", title, "shareContent", content, "shareLink", s.base + "/page/share/" + kind + "/" + id);
    }

    /** NewItemEntity and ArticalEntity. */
    static Map<String, Object> newsItem(Store s, Store.News n) {
        Store.Publisher p = s.publishers.get(n.publishId);
        return obj("newId", n.id, "type", n.type, "title", n.title, "publish", p.name, "publishId", p.id,
                "publishTime", n.createTime, "readNo", n.readNo, "collectNo", s.newsCollects(n), "imageNo", n.imageNo,
                "coverUrl", n.covers, "duration", n.duration);
    }

    /** VideoItemEntity: countDown is the slot the lists show next to the thumb icon, the like count. */
    static Map<String, Object> videoItem(Store s, Store.Video v) {
        return obj("videoId", v.id, "title", v.title, "publish", s.publishers.get(v.publishId).name,
                "publishTime", v.createTime, "readNo", v.pageView, "countDown", s.videoLikes(v), "coverUrl", v.cover,
                "duration", v.duration, "price", v.price);
    }

    /** LiveInfoEntity: the list rows show intro as plain text, so its tags are dropped (the details send the html). */
    static Map<String, Object> liveItem(Store s, Store.User u, Store.Live l) {
        Store.Publisher p = s.publishers.get(l.publishId);
        return obj("id", l.id, "cover", first(l.cover), "time", l.time, "endTime", l.endTime,
                "company", p == null ? "" : p.name, "honoredGuest", l.guests, "tatil", l.title,
                "intro", l.intro == null ? "" : l.intro.replaceAll("<[^>]*>", ""),
                "isSubscribe", u != null && u.liveSubs.contains(l.id), "subscribeNumber", s.subscribers(l), "pageView", l.pageView);
    }

    /** ActivityItemEntity and ActiveEntity. */
    static Map<String, Object> activityItem(Store s, Store.Activity a) {
        return obj("activityId", a.id, "cover", first(a.covers), "title", a.title, "readNo", a.readNo,
                "joinNo", s.joined(a), "startTime", a.startDate, "address", a.address, "activityPrice", a.price);
    }

    /** AttentionEntity. */
    static Map<String, Object> attention(Store s, Store.User u, Store.Publisher p) {
        return obj("publish", p.name, "publishId", p.id, "autograph", p.autograph, "fansNumber", s.fans(p.id),
                "isAttention", u != null && u.follows.contains(p.id), "avator", p.avatar);
    }

    /** MessageEntity as the list shows it (plain content). */
    static Map<String, Object> message(Store.Message m) {
        return obj("messageId", m.id, "title", m.title, "content", text(m.content), "time", m.time, "messageType", m.messageType,
                "unRead", m.unRead, "relatedType", m.relatedType, "relatedId", m.relatedId);
    }

    /** BannerEntity. */
    static Map<String, Object> banner(Store.Banner b) {
        return obj("cover", b.cover, "name", b.name, "relatedType", b.relatedType, "relatedId", b.relatedId, "link", b.link);
    }
}
