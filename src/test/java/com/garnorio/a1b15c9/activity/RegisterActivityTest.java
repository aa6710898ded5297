/*
 * Checks the registration form's validation order and its server round trip, the agreement link,
 * feedback submission and the rating page address. submit fills the three text fields and the
 * agreement box, then presses submit. Results are read from the latest toast or from the server's
 * users and feedback records.
 */
package com.garnorio.a1b15c9.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garnorio.DataApplication;
import com.garnorio.a1b15c9.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTestCase {

	private void submit(RegisterActivity screen, String name, String pass,
			String repass, boolean agree) {
		((EditText) screen.findViewById(R.id.user_name)).setText(name);
		((EditText) screen.findViewById(R.id.user_pass)).setText(pass);
		((EditText) screen.findViewById(R.id.re_pass)).setText(repass);
		((CheckBox) screen.findViewById(R.id.cb_user)).setChecked(agree);
		screen.findViewById(R.id.submit).performClick();
	}

	@Test
	public void checksInOrder() {
		RegisterActivity screen = Robolectric.setupActivity(RegisterActivity.class);
		// Each case passes the earlier checks and fails the next one: empty name, empty password,
		// a 1-character name, a 5-character password, mismatched repeats, then the unticked
		// agreement. The toast therefore shows the order of the checks.
		String[][] cases = { { "", "", "", "用户名不能为空!" },
				{ "张三", "", "", "密码不能为空!" },
				{ "张", "123456", "123456", "用户名2-20位!" },
				{ "张三", "12345", "12345", "用户密码6-20位!" },
				{ "张三", "123456", "654321", "两次输入密码不一致!" },
				{ "张三", "123456", "123456", "请同意用户协议" } };
		for (String[] c : cases) {
			submit(screen, c[0], c[1], c[2], false);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// No refused form may reach the server.
		assertTrue(server.users.isEmpty());
	}

	@Test
	public void registersOnTheServerAndShowsItsRefusal() throws Exception {
		RegisterActivity screen = Robolectric.setupActivity(RegisterActivity.class);
		submit(screen, "张三", "123456", "123456", true);
		waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("123456", server.users.get("张三"));

		RegisterActivity again = Robolectric.setupActivity(RegisterActivity.class);
		// Registering the same name again must be refused with 用户名已存在 and leave the first password
		// in place.
		submit(again, "张三", "abcdef", "abcdef", true);
		waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("123456", server.users.get("张三"));
	}

	@Test
	public void agreementOpensTheUserXyPage() {
		RegisterActivity screen = Robolectric.setupActivity(RegisterActivity.class);
		screen.findViewById(R.id.tv_xie).performClick();
		Intent page = shadowOf(screen).getNextStartedActivity();
		// The agreement URL is the data address with method userXy and fixed isPage and projectId
		// parameters. WebViewActivity must load exactly the url extra it is given.
		String url = DataApplication.getApp().getDataHttp() + "?method=userXy&isPage=1&projectId=1";
		assertEquals(url, page.getStringExtra("url"));
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.a_content)).getLastLoadedUrl());
	}

	@Test
	public void feedbackNeedsContentAndStoresItWithThePhone() throws Exception {
		FeedBackActivity screen = Robolectric.setupActivity(FeedBackActivity.class);
		screen.fb_btn.performClick();
		assertEquals("请输入反馈内容!", ShadowToast.getTextOfLatestToast());
		screen.fb_content.setText("希望增加更多企业");
		screen.fb_phone.setText("13800000000");
		screen.fb_btn.performClick();
		waitFor(() -> server.feedback.size() == 1);
		assertEquals("希望增加更多企业", server.feedback.get(0)[0]);
		// The member id must arrive as an empty string, while the contact comes from the phone
		// field.
		assertEquals("", server.feedback.get(0)[1]);
		assertEquals("13800000000", server.feedback.get(0)[2]);
	}

	@Test
	public void ratingLoadsTheServersAddress() throws Exception {
		GiveMarkActivity screen = Robolectric.setupActivity(GiveMarkActivity.class);
		WebView page = screen.findViewById(R.id.a_content);
		waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		// The loaded URL must be exactly the rating address on the local port 18080.
		assertEquals("http://localhost:18080/score.html", shadowOf(page).getLastLoadedUrl());
	}
}
