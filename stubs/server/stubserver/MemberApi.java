/*
 * Local replacement of the app's server (for tests and the launcher): members (api.md §5.5) — SMS codes
 * (the SMS gateway is a stand-in: the code is recorded for StubServer.smsCode instead of being sent),
 * register, DES login (§7.3), password reset, third-party sign-in, profile changes with the avatar
 * upload — and feedback (§5.7).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

final class MemberApi {
    private MemberApi() {
    }

    private static final long CODE_TTL_MS = 10 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void routes(Map<String, StubServer.Handler> m) {
        m.put(StubServer.V2 + "member!newAuthcode.action", MemberApi::authCode);
        m.put(StubServer.V2 + "member!newRegister.action", MemberApi::register);
        m.put(StubServer.V2 + "member!newLogin.action", MemberApi::login);
        m.put(StubServer.V2 + "member!resetPwd.action", MemberApi::resetPwd);
        m.put(StubServer.V2 + "member!queryMemberByThirdId.action", MemberApi::queryByThirdId);
        m.put(StubServer.V2 + "member!registerForThirdPart.action", MemberApi::registerThird);
        m.put(StubServer.V2 + "member!getMemberInfo.action", MemberApi::info);
        m.put(StubServer.V2 + "member!newChangeInfo.action", MemberApi::changeInfo);
        m.put(StubServer.V2 + "feedback!save.action", MemberApi::feedback);
    }

    static String lastCode(String mobile) {
        JSONObject c = Store.smsCodes.get(mobile);
        return c == null ? null : c.getString("code");
    }

    private static boolean validMobile(String m) {
        return m.matches("1\\d{10}");
    }

    private static JSONObject byPhone(String phone) {
        for (JSONObject m : Store.members.values()) {
            if (phone.equals(m.getString("phone"))) {
                return m;
            }
        }
        return null;
    }

    static JSONObject memberJson(JSONObject m) {
        JSONObject o = Util.obj();
        o.put("id", m.getLongValue("id"));
        o.put("phone", Util.str(m.getString("phone")));
        o.put("nickName", m.getString("nickName"));
        o.put("sex", m.getString("sex"));
        o.put("thumbImg", m.getString("thumbImg"));
        o.put("country", m.getString("country"));
        o.put("city", m.getString("city"));
        return o;
    }

    private static JSONObject newMember(String phone, String password) {
        JSONObject m = Util.obj();
        long id = Store.nextId("member");
        m.put("id", id);
        m.put("phone", phone);
        m.put("password", password);
        m.put("nickName", phone.isEmpty() ? "游客" + id : phone);
        m.put("sex", "1");
        m.put("thumbImg", Store.defaultImage("memberThumb"));
        m.put("country", "中国");
        m.put("city", "杭州");
        m.put("createDate", Util.now());
        Store.members.put(id, m);
        return m;
    }

    /** null when the code is right (and consumes it), else the reason. */
    private static String checkCode(String mobile, String code) {
        JSONObject c = Store.smsCodes.get(mobile);
        if (c == null || !c.getString("code").equals(code)) {
            return "验证码错误";
        }
        if (System.currentTimeMillis() > c.getLongValue("expires")) {
            return "验证码已过期，请重新获取";
        }
        Store.smsCodes.remove(mobile);
        return null;
    }

    static Object authCode(Req r) {
        String mobile = r.str("mobile");
        if (!validMobile(mobile)) {
            return Util.fail("AUTHCODE_FAIL", "手机号不正确");
        }
        JSONObject c = Util.obj();
        c.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        c.put("expires", System.currentTimeMillis() + CODE_TTL_MS);
        Store.smsCodes.put(mobile, c);
        System.out.println("[stub server] SMS code for " + mobile + ": " + c.getString("code"));
        return Util.ok("AUTHCODE_SUCCESS", "验证码已发送");
    }

    static Object register(Req r) {
        String mobile = r.str("mobile");
        if (!validMobile(mobile)) {
            return Util.fail("REGISTER_FAIL", "手机号不正确");
        }
        if (byPhone(mobile) != null) {
            return Util.fail("REGISTER_FAIL", "该手机号已注册");
        }
        if (!r.has("password")) {
            return Util.fail("REGISTER_FAIL", "请输入密码");
        }
        String bad = checkCode(mobile, r.str("authCode"));
        if (bad != null) {
            return Util.fail("REGISTER_FAIL", bad);
        }
        newMember(mobile, r.get("password"));
        return Util.ok("REGISTER_SUCCESS", "注册成功");
    }

    static Object resetPwd(Req r) {
        String mobile = r.str("mobile");
        JSONObject m = byPhone(mobile);
        if (!validMobile(mobile) || m == null) {
            return Util.fail("RESET_PWD_FAIL", "该手机号未注册");
        }
        if (!r.has("newPwd")) {
            return Util.fail("RESET_PWD_FAIL", "请输入新密码");
        }
        String bad = checkCode(mobile, r.str("authCode"));
        if (bad != null) {
            return Util.fail("RESET_PWD_FAIL", bad);
        }
        m.put("password", r.get("newPwd"));
        return Util.ok("RESET_PWD_SUCCESS", "密码重置成功");
    }

    /** Both params DES-encrypted with the device's date as key: try today's, yesterday's and tomorrow's. */
    static Object login(Req r) {
        LocalDate today = LocalDate.now();
        LocalDate[] keys = {today, today.minusDays(1), today.plusDays(1)};
        for (LocalDate day : keys) {
            String key = day.format(DateTimeFormatter.BASIC_ISO_DATE);
            String phone = desDecrypt(r.str("mobile"), key);
            String pwd = desDecrypt(r.str("password"), key);
            if (phone == null || pwd == null) {
                continue;
            }
            JSONObject m = byPhone(phone);
            if (m != null && !phone.isEmpty() && pwd.equals(m.getString("password"))) {
                JSONObject env = Util.ok("LOGIN_SUCCESS", "登录成功");
                Util.data(env).put("member", memberJson(m));
                return env;
            }
        }
        return Util.fail("LOGIN_FAIL", "账号或密码错误");
    }

    /** DES/ECB/PKCS5Padding, key = 8 ASCII bytes, input Base64; null unless padding and UTF-8 are valid. */
    static String desDecrypt(String base64, String key) {
        try {
            byte[] cipherText = Base64.getDecoder().decode(base64.replace(' ', '+'));
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.US_ASCII))));
            byte[] plain = c.doFinal(cipherText);
            return StandardCharsets.UTF_8.newDecoder()
                    .onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(plain)).toString();
        } catch (CharacterCodingException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    static Object queryByThirdId(Req r) {
        String third = r.str("thirdId");
        for (JSONObject m : Store.members.values()) {
            if (!third.isEmpty() && third.equals(m.getString("thirdId"))) {
                JSONObject env = Util.ok("QUERY_MEMBERID_SUCCESS", "成功");
                Util.data(env).put("memberId", m.getLongValue("id"));
                return env;
            }
        }
        JSONObject env = Util.fail("QUERY_MEMBERID_FAIL", "用户不存在");
        Util.data(env).put("memberId", 0);
        return env;
    }

    /** Idempotent by thirdId; the platform avatar is kept, thumbImg stays a served default path. */
    static Object registerThird(Req r) {
        String third = r.str("thirdId");
        if (third.isEmpty()) {
            JSONObject env = Util.fail("REGISTER_FAIL", "缺少第三方账号");
            Util.data(env).put("memberId", 0);
            return env;
        }
        JSONObject found = null;
        for (JSONObject m : Store.members.values()) {
            if (third.equals(m.getString("thirdId"))) {
                found = m;
            }
        }
        if (found == null) {
            found = newMember("", "");
            found.put("thirdId", third);
        }
        if (r.has("img")) {
            found.put("img", r.str("img"));
        }
        JSONObject env = Util.ok("REGISTER_SUCCESS", "注册成功");
        Util.data(env).put("memberId", found.getLongValue("id"));
        return env;
    }

    static Object info(Req r) {
        Long id = r.longOrNull("id");
        JSONObject m = id == null ? null : Store.members.get(id);
        if (m == null) {
            return Util.fail("FAIL", "用户不存在");
        }
        JSONObject env = Util.ok("SUCCESS", "成功");
        Util.data(env).put("member", memberJson(m));
        return env;
    }

    /** Updates the fields present: nickName, sex ("1"/"0"), headPic (file; new path each time). */
    static Object changeInfo(Req r) {
        Long id = r.longOrNull("id");
        JSONObject m = id == null ? null : Store.members.get(id);
        if (m == null) {
            return Util.fail("UPDATE_MSG_FAIL", "用户不存在");
        }
        if (r.get("nickName") != null) {
            if (!r.has("nickName") || r.str("nickName").isEmpty()) {
                return Util.fail("UPDATE_MSG_FAIL", "昵称不能为空");
            }
            m.put("nickName", r.str("nickName"));
        }
        if (r.get("sex") != null) {
            if (!r.str("sex").matches("[01]")) {
                return Util.fail("UPDATE_MSG_FAIL", "性别不正确");
            }
            m.put("sex", r.str("sex"));
        }
        List<Req.Part> pics = r.files("headPic");
        if (!pics.isEmpty()) {
            String path = "upload/head/" + id + "-" + Store.nextId("upload") + ".jpg";
            Images.putUpload(path, pics.get(0).bytes);
            m.put("thumbImg", path);
        }
        JSONObject env = Util.ok("UPDATE_MSG_SUCCESS", "修改成功");
        Util.data(env).put("member", memberJson(m));
        return env;
    }

    static Object feedback(Req r) {
        if (!r.has("content")) {
            return Util.fail("FAIL", "请填写反馈内容");
        }
        JSONObject f = Util.obj();
        f.put("content", r.str("content"));
        f.put("phone", r.str("phone"));
        f.put("type", r.str("type"));
        f.put("createDate", Util.now());
        Store.feedback.add(f);
        return Util.ok("SUCCESS", "感谢您的反馈");
    }
}
