/*
 * Stand-in for the app's backend: what the settings screens call (change password, feedback) and the download of the
 * published app package that the version check names.
 */
package backend;

final class SettingApi {

    static void register(StubServer s) {
        s.route("PUT", "/password/me", SettingApi::changePassword);
        s.route("POST", "/mobile/v3_0_4/feedback", SettingApi::feedback);
        s.route("GET", "/download/{name}", SettingApi::download);
    }

    /** {oldPassword, newPassword}: 412 when the old one is wrong, else 204. */
    static Reply changePassword(Call c) {
        User u = c.user();
        if (!u.password.equals(c.text("oldPassword"))) {
            return Reply.error(412, "ERR_WRONG_PASSWORD", "Password mismatch");
        }
        u.password = AuthApi.validPassword(c.text("newPassword"));
        return Reply.noContent();
    }

    /** {channel, productVersion, content, userId, userType, equipmentType, networkEnvironment}; sent without a login. */
    static Reply feedback(Call c) {
        c.required("content");
        c.store.feedback.add(c.body);
        return Reply.json(201, c.body);
    }

    static Reply download(Call c) {
        if (c.store.appPackage == null) {
            return Reply.error(404, "ERR_ENTITY_NOT_FOUND", "No package is published");
        }
        return Reply.file(c.store.appPackage, "application/vnd.android.package-archive");
    }
}
