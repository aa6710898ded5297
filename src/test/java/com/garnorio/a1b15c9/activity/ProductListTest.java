/*
 * Covers the product and company lists and the item detail. A product list loads 10 of 12 rows,
 * going idle at the end loads the last 2, and pulling from the top reloads page 1. Each row starts
 * its detail with its own id and typeId. Other tests check the load-failure toast with the server
 * stopped, searches that narrow and clear, quick edits that keep only the last search, and a
 * detail screen that shows its item, loads its logo and saves it as a favourite.
 */
package com.garnorio.a1b15c9.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorio.a1b15c9.R;
import com.garnorio.business.CollectModel;
import com.garnorio.database.DbDatabaseHelper;
import com.garnorio.util.CollectUtil;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProductListTest extends AppTestCase {

	/** Clicks data row index of a list whose first rows are its headers. */
	static Intent clickRow(android.app.Activity activity, ListView list, int index) {
		// performItemClick takes a position in the whole list, headers included. With one header,
		// data row 0 is clicked as position 1.
		list.performItemClick(null, list.getHeaderViewsCount() + index, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void pagesScrollAndOpenTheProductDetail() throws Exception {
		ModelTenActivity screen = Robolectric.buildActivity(ModelTenActivity.class,
				new Intent().putExtra("typeId", "420").putExtra("title", "产品展示"))
				.setup().get();
		assertEquals("产品展示", ((TextView) screen.findViewById(R.id.head_title)).getText());
		waitFor(() -> screen.list.size() == 10);
		assertEquals("数控车床", screen.list.get(0).get("name"));
		// sum is the server's total of 12, while the first page holds 10.
		assertEquals(12, screen.sum);

		// Selecting the last row, waiting until it is visible and then reporting an idle scroll
		// must load the next page. The scroll listener is called directly because no real fling
		// happens.
		screen.pullListView.setSelection(screen.pullListView.getCount() - 1);
		waitFor(() -> screen.pullListView.getLastVisiblePosition() == screen.pullListView.getCount() - 1);
		screen.scrollListener.onScrollStateChanged(screen.pullListView,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Page 2 adds the remaining 2 rows, making 12.
		waitFor(() -> screen.list.size() == 12);
		assertEquals("焊接电源", screen.list.get(11).get("name"));

		// idleFor advances the main looper one second so the smooth scroll finishes and the pull
		// starts with the first row at the top.
		screen.pullListView.smoothScrollToPosition(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, screen.pullListView.getFirstVisiblePosition());
		HomeActivityTest.pull(screen.pullListView, 200);
		// The refresh replaces the 12 rows with page 1's 10 rather than appending.
		waitFor(() -> screen.list.size() == 10);
		assertEquals(1, screen.page);

		Intent detail = clickRow(screen, screen.pullListView, 1);
		assertEquals(ModelTenDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Row 1 is product 102, and its own typeId 3 is passed on, not the list's 420.
		assertEquals("102", detail.getStringExtra("id"));
		assertEquals("3", detail.getStringExtra("typeId"));
	}

	@Test
	public void serverErrorShowsLoadFailed() throws Exception {
		// With the server stopped, the first load fails and the screen must toast 数据加载失败.
		stopServer();
		Robolectric.buildActivity(ModelTenActivity.class).setup();
		waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void searchNarrowsAndOpensCompanyOrProductDetail() throws Exception {
		QueryActivtity companies = Robolectric.setupActivity(QueryActivtity.class);
		waitFor(() -> companies.list.size() == 5);
		((EditText) companies.findViewById(R.id.search_et)).setText("液压");
		waitFor(() -> companies.list.size() == 1);
		// The single 液压 match must open company 2.
		Intent company = clickRow(companies, companies.pullListView, 0);
		assertEquals(ModelNineDetailActivity.class.getName(), company.getComponent().getClassName());
		assertEquals("2", company.getStringExtra("id"));
		// The clear button must drop the search and bring back all five companies.
		companies.findViewById(R.id.iv_clear).performClick();
		waitFor(() -> companies.list.size() == 5);

		// With type false the query screen must list products filtered by typeId 421 and open the
		// product detail.
		QueryActivtity products = Robolectric.buildActivity(QueryActivtity.class,
				new Intent().putExtra("type", false).putExtra("typeId", "421")).setup().get();
		waitFor(() -> products.list.size() == 1);
		Intent product = clickRow(products, products.pullListView, 0);
		assertEquals(ModelNineDetailProductActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("201", product.getStringExtra("id"));
		assertEquals("3", product.getStringExtra("typeId"));
	}

	@Test
	public void quickEditsSearchOnlyTheLastText() throws Exception {
		QueryActivtity companies = Robolectric.setupActivity(QueryActivtity.class);
		waitFor(() -> companies.list.size() == 5);
		EditText search = companies.findViewById(R.id.search_et);
		search.setText("液压");
		// As in JobListTest, equal counts after each edit show the list was told of the data
		// change.
		assertEquals(companies.pullListView.getAdapter().getCount(), companies.pullListView.getCount());
		search.setText("激光");
		assertEquals(companies.pullListView.getAdapter().getCount(), companies.pullListView.getCount());
		waitFor(() -> companies.list.size() >= 1);
		// After settle exactly one 激光 row must remain, so the earlier 液压 answer added nothing.
		settle();
		assertEquals(1, companies.list.size());
		assertEquals("东方激光科技", companies.list.get(0).get("name"));
	}

	@Test
	public void detailShowsItsItemAndCollectsIt() throws Exception {
		ModelTenDetailActivity detail = Robolectric.buildActivity(ModelTenDetailActivity.class,
				new Intent().putExtra("id", "103").putExtra("typeId", "3")).setup().get();
		TextView name = detail.findViewById(R.id.company_name_tv);
		waitFor(() -> "激光切割机".equals(name.getText().toString()));
		assertEquals("光纤激光切割，切口平整",
				((TextView) detail.findViewById(R.id.company_intro_tv)).getText().toString());
		ImageView logo = detail.findViewById(R.id.company_logo_iv);
		// The logo's tag must hold the URL built from image_server_url, and the wait ends once its
		// drawable is no longer jdyd_logo.
		assertEquals(imageUrl("logo3.png"), logo.getTag());
		waitFor(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.jdyd_logo);

		detail.doCollect(null);
		// The favourite is read straight from the database under type 3, the typeId the screen was
		// started with.
		SQLiteDatabase db = new DbDatabaseHelper(detail).getReadableDatabase();
		List<CollectModel> saved = CollectUtil.queryContentInfo(db, "3");
		db.close();
		assertEquals(1, saved.size());
		assertEquals("103", saved.get(0).getObjectId());
		assertEquals("激光切割机", saved.get(0).getObjectName());
		assertTrue(ShadowToast.showedToast("收藏成功!"));
	}

	/**
	 * Builds an image URL by appending the file name to the image_server_url string, so logo3.png
	 * gives that base followed by logo3.png.
	 */
	static String imageUrl(String name) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(
				R.string.image_server_url) + name;
	}
}
