/*
 * Exercises the job screens. The list loads ten postings, search narrows it and restarts at page
 * 1, quick edits keep only the last search's rows, and a pull refresh ends with one footer. The
 * detail screen shows a posting, dials its phone and opens sharing. The last test drives the share
 * screen, which refuses blank text and finishes once its success dialog is dismissed.
 */
package com.garnorio.a1b15c9.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.a1b15c9.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class JobListTest extends AppTestCase {

	@Test
	public void listsSearchesAndOpensAPosting() throws Exception {
		ModelSixteenActivity jobs = Robolectric.setupActivity(ModelSixteenActivity.class);
		// Only setting the search text triggers the search below; no button is pressed.
		waitFor(() -> jobs.list.size() == 10);
		assertEquals("机械工程师", jobs.list.get(0).get("position"));
		((EditText) jobs.findViewById(R.id.search_et)).setText("新源");
		waitFor(() -> jobs.list.size() == 2);
		// A new search must restart paging at page 1.
		assertEquals(1, jobs.page);
		assertEquals("电气工程师", jobs.list.get(0).get("position"));
		// Row 1 of the two 新源 results must open posting 8, so the extra carries the row's id, not
		// its position.
		Intent detail = ProductListTest.clickRow(jobs, jobs.listView, 1);
		assertEquals(ModelSixteenDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("8", detail.getStringExtra("id"));
	}

	@Test
	public void quickEditsShowOnlyTheLastSearch() throws Exception {
		ModelSixteenActivity jobs = Robolectric.setupActivity(ModelSixteenActivity.class);
		waitFor(() -> jobs.list.size() == 10);
		EditText search = jobs.findViewById(R.id.search_et);
		// the list is told of the cleared rows, whether the last total was above a page or not
		search.setText("华光");
		// ListView keeps its own item count and updates it only when told of a data change.
		// Equality right after the edit shows the cleared rows were announced.
		assertEquals(jobs.listView.getAdapter().getCount(), jobs.listView.getCount());
		search.setText("新源");
		waitFor(() -> jobs.list.size() >= 2);
		// After settle the list must still hold exactly the two 新源 postings, so the answer to the
		// earlier 华光 search added nothing.
		settle();
		assertEquals(2, jobs.list.size());
		assertEquals("新源电气股份", jobs.list.get(1).get("company_name"));
		search.setText("东方");
		assertEquals(jobs.listView.getAdapter().getCount(), jobs.listView.getCount());
	}

	@Test
	public void refreshKeepsOneLoadingFooter() throws Exception {
		ModelSixteenActivity jobs = Robolectric.setupActivity(ModelSixteenActivity.class);
		waitFor(() -> jobs.list.size() == 10);
		View indicator = jobs.listView.findViewById(R.id.head_progressBar);
		// A pull refresh must end with one footer rather than one more per reload, and must load
		// the first ten postings again.
		HomeActivityTest.pull(jobs.listView, 200);
		assertEquals(View.VISIBLE, indicator.getVisibility());
		waitFor(() -> indicator.getVisibility() == View.GONE);
		assertEquals(1, jobs.listView.getFooterViewsCount());
		waitFor(() -> jobs.list.size() == 10);
	}

	@Test
	public void detailShowsThePostingCallsAndShares() throws Exception {
		ModelSixteenDetailActivity detail = Robolectric.buildActivity(
				ModelSixteenDetailActivity.class, new Intent().putExtra("id", "4")).setup().get();
		// Once the position reads 焊工, the other fields are checked against the same posting 4.
		waitFor(() -> "焊工".equals(detail.position.getText().toString()));
		assertEquals("东方激光科技", detail.company_name.getText().toString());
		assertEquals("0571-88000004", detail.phone.getText().toString());
		assertEquals("不限", detail.education.getText().toString());
		assertEquals("4年以上", detail.work_time.getText().toString());
		// The remark is compared after trim, so surrounding whitespace does not matter.
		assertEquals("招聘焊工若干名。\n\n待遇面议。", detail.remark.getText().toString().trim());

		// Tapping the phone row must start ACTION_CALL with a tel: URI of the shown number.
		detail.layoutPhone.performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0571-88000004", call.getDataString());

		// The shared text must start with company, position and phone joined by commas.
		detail.doShare(null);
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShareByAssignPlatFormActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getStringExtra("content").startsWith("东方激光科技,焊工,0571-88000004,详情见"));
	}

	@Test
	public void shareRefusesEmptyTextAndClosesAfterSuccess() {
		// The header title arrives through the extra key titile, and content of two spaces must be
		// refused like empty text.
		ShareByAssignPlatFormActivity share = Robolectric.buildActivity(
				ShareByAssignPlatFormActivity.class, new Intent().putExtra("name", "SinaWeibo")
						.putExtra("content", "  ").putExtra("titile", "新浪微博")).setup().get();
		assertEquals("新浪微博", ((TextView) share.findViewById(R.id.head_title)).getText());
		share.findViewById(R.id.head_updata).performClick();
		assertEquals("分享的内容不能为空!", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		((EditText) share.findViewById(R.id.content)).setText("好工作");
		share.findViewById(R.id.head_updata).performClick();
		// Idling the main looper runs the work queued on it, after which the success dialog must
		// be showing. Dismissing it and idling again must finish the screen.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(share.isFinishing());
	}
}
