// Stand-in for the maker's IOTServer cloud calls of users (info, voice-alarm calls, sign-in by
// QQ/WeChat openid), goods and orders (payments stay unpaid), QR sharing and key/value backup,
// and for the sign-in servers of QQ (open graph user info) and WeChat (sns token and user info),
// for tests: served by a StandInCloud on 127.0.0.1.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

/**
 * Keeps, per user, the voice-alarm switch and call count and the base info sent; the goods on
 * sale; the orders made (all unpaid: nothing here takes a payment); key/value backups per account.
 * Share codes and gateway members are the StandInCloud's.
 */
public class StandInUserCloud implements BiFunction<String, Map<String, String>, String> {
    private final StandInCloud cloud;
    public final Map<String, String> voiceNotify = new ConcurrentHashMap<>();
    public final Map<String, Integer> voiceNotifyCount = new ConcurrentHashMap<>();
    public final Map<String, String> baseInfo = new ConcurrentHashMap<>();
    /** Goods serial to {name, price}. */
    public final Map<String, String[]> goods = new LinkedHashMap<>();
    /** Prepay id to "user goodSn price status". */
    public final Map<String, String> orders = new ConcurrentHashMap<>();
    public final Map<String, String> backups = new ConcurrentHashMap<>();
    public final Map<String, String> userByOpenId = new ConcurrentHashMap<>();
    /** QQ's and WeChat's side: access token to openid, sign-in code to openid, openid to nickname. */
    public final Map<String, String> qqTokens = new ConcurrentHashMap<>();
    public final Map<String, String> wechatCodes = new ConcurrentHashMap<>();
    public final Map<String, String> wechatTokens = new ConcurrentHashMap<>();
    public final Map<String, String> nicknames = new ConcurrentHashMap<>();

    public StandInUserCloud(StandInCloud cloud) {
        this.cloud = cloud;
        cloud.more = this;
    }

    @Override
    public String apply(String path, Map<String, String> q) {
        if (path.equals("/user/get_user_info")) {
            // QQ's get_user_info also requires oauth_consumer_key, the app id, and rejects a wrong
            // one. This stub reads only access_token and openid, and it gives empty gender and
            // figureurl_qq_2, where QQ fills them from the account.
            String openId = qqTokens.get(String.valueOf(q.get("access_token")));
            return openId == null || !openId.equals(q.get("openid")) ? "{\"ret\":100013,\"msg\":\"access token invalid\"}"
                    : "{\"ret\":0,\"nickname\":" + quote(nicknames.getOrDefault(openId, "")) + ",\"gender\":\"\",\"figureurl_qq_2\":\"\"}";
        }
        if (path.equals("/sns/oauth2/access_token")) {
            // WeChat's oauth2/access_token also requires appid, secret and grant_type. This stub
            // reads only code. As at WeChat, a code works once: the remove makes a second use
            // fail.
            String openId = wechatCodes.remove(String.valueOf(q.get("code")));
            if (openId == null) {
                return "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            wechatTokens.put(token, openId);
            // The token issued here never lapses, although expires_in says 7200 seconds; at WeChat
            // it stops working after that time.
            return "{\"access_token\":\"" + token + "\",\"expires_in\":7200,\"refresh_token\":\"r" + token
                    + "\",\"openid\":\"" + openId + "\",\"scope\":\"snsapi_userinfo\"}";
        }
        if (path.equals("/sns/userinfo")) {
            String openId = wechatTokens.get(String.valueOf(q.get("access_token")));
            // WeChat sends unionid only for apps bound to an open platform account, and it reports
            // the user's own sex, province, city and avatar. This stub always sends a made-up
            // unionid, sex 1 and empty strings.
            return openId == null || !openId.equals(q.get("openid")) ? "{\"errcode\":40001,\"errmsg\":\"invalid token\"}"
                    : "{\"openid\":\"" + openId + "\",\"unionid\":\"un-" + openId + "\",\"nickname\":" + quote(nicknames.getOrDefault(openId, ""))
                    + ",\"sex\":1,\"headimgurl\":\"\",\"province\":\"\",\"city\":\"\"}";
        }
        if (path.equals("/gateway/access")) {
            return access(q.get("gwId"), q.get("result"), cloud.userByToken.get(String.valueOf(q.get("token"))));
        }
        if (!path.startsWith("/IOTServer/")) {
            return null;
        }
        String op = path.substring("/IOTServer/".length());
        if (op.equals("user/authorize")) {
            String openId = q.containsKey("qq_openid") ? "qq:" + q.get("qq_openid") : "wechat:" + q.get("wechat_openid");
            String token = UUID.randomUUID().toString().replace("-", "");
            String user = userByOpenId.computeIfAbsent(openId, k -> "u" + userByOpenId.size());
            cloud.addUser(token, user, openId);
            return "{\"access_token\":\"" + token + "\",\"uid\":\"" + user + "\"}";
        }
        if (op.equals("backup/query")) {
            String v = backups.get(q.get("account") + "/" + q.get("key"));
            return v == null ? "{\"success\":true,\"result\":{}}" : "{\"success\":true,\"result\":{\"key\":\"" + q.get("key") + "\",\"value\":" + quote(v) + "}}";
        }
        if (op.equals("backup/save")) {
            backups.put(q.get("account") + "/" + q.get("key"), q.get("value"));
            return "{\"success\":true}";
        }
        String user = cloud.userByToken.get(String.valueOf(q.get("token")));
        if (user == null) {
            return "{\"success\":false,\"status\":\"token invalid\"}";
        }
        switch (op) {
            case "user/info":
                return "{\"loginame\":\"" + cloud.nameByUser.get(user) + "\",\"voiceNotify\":\"" + voiceNotify.getOrDefault(user, "0")
                        + "\",\"voiceNotifyCount\":\"" + voiceNotifyCount.getOrDefault(user, 0) + "\"}";
            case "user/voicenotify":
                voiceNotify.put(user, q.get("voiceNotify"));
                return "{\"status\":\"success\"}";
            case "user/changebaseinfo":
                baseInfo.put(user, String.valueOf(q));
                return "{\"success\":true}";
            case "goods/list": {
                List<String> items = new ArrayList<>();
                for (Map.Entry<String, String[]> e : goods.entrySet()) {
                    items.add("{\"goodSn\":\"" + e.getKey() + "\",\"name\":\"" + e.getValue()[0] + "\",\"price\":\"" + e.getValue()[1] + "\"}");
                }
                return "[" + String.join(",", items) + "]";
            }
            case "order/create": {
                String[] g = goods.get(q.get("goodsn"));
                if (g == null || !g[1].equals(q.get("price"))) {
                    return "{\"status\":\"fail\"}";
                }
                String prepay = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                orders.put(prepay, user + " " + q.get("goodsn") + " " + g[1] + " unpaid");
                return "{\"status\":\"success\",\"obj\":{\"appid\":\"wxapp\",\"partnerid\":\"p1\",\"prepayid\":\"" + prepay
                        + "\",\"noncestr\":\"n1\",\"timestamp\":\"" + System.currentTimeMillis() / 1000 + "\",\"sign\":\"s1\"}}";
            }
            case "devices/increase":
                return "{\"success\":" + access(q.get("device_id"), q.get("sharecode"), user) .contains("true") + "}";
            case "devices/shared": {
                Map<String, Integer> m = cloud.members.getOrDefault(q.get("device_id"), new LinkedHashMap<>());
                List<String> items = new ArrayList<>();
                for (Map.Entry<String, Integer> e : m.entrySet()) {
                    items.add("{\"uid\":\"" + e.getKey() + "\",\"right\":" + e.getValue() + "}");
                }
                return "[" + String.join(",", items) + "]";
            }
            case "devices/del_user": {
                Map<String, Integer> m = cloud.members.get(q.get("device_id"));
                boolean owner = user.equals(cloud.ownerByGateway.get(q.get("device_id")));
                return "{\"success\":" + (owner && m != null && m.remove(q.get("del_userid")) != null) + "}";
            }
            default:
                return "";
        }
    }

    /** A share code of the gateway lets the user in as a member, once. */
    private String access(String gwId, String code, String user) {
        if (user == null || code == null || !String.valueOf(gwId).equals(cloud.shares.get(code))) {
            return "{\"success\":false,\"errorMsg\":\"share code invalid\"}";
        }
        cloud.shares.remove(code);
        cloud.members.computeIfAbsent(gwId, k -> new LinkedHashMap<>()).put(user, 2);
        return "{\"success\":true,\"result\":true}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
