/*
 * Saves five favourites, then opens the collection screen and checks its groups, its expanded
 * state and the detail screen each first child starts. Four come from detail screens through their
 * own collect action, and one is written directly through CollectUtil.
 */
package com.garnorio.a1b15c9.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.garnorio.a1b15c9.R;
import com.garnorio.business.CollectModel;
import com.garnorio.util.CollectUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CollectActivityTest extends AppTestCase {

	/**
	 * Builds the given detail screen with the id, typeId and name extras. It waits until the
	 * screen's name field is set, so collect acts on loaded data.
	 */
	private void collect(Class<? extends ModelNineDetailActivity> screen, String id,
			String typeId, String name) throws Exception {
		ModelNineDetailActivity detail = Robolectric.buildActivity(screen,
				new Intent().putExtra("id", id).putExtra("typeId", typeId).putExtra("name", name))
				.setup().get();
		waitFor(() -> detail.name != null);
		detail.doCollect(null);
	}

	@Test
	public void groupsByTypeExpandedAndOpensEachDetail() throws Exception {
		collect(ModelNineDetailActivity.class, "1", null, null);
		collect(ModelNineDetailProductActivity.class, "101", "2", null);
		collect(ModelTenDetailActivity.class, "102", "3", null);
		collect(ModelElevenDetailActivity.class, "2", null, "空压机节能改造");
		// a type that no detail screen saves
		CollectUtil.saveCollect(RuntimeEnvironment.getApplication(),
				new CollectModel("9", "其他", "x", "其他收藏"));

		CollectActivity screen = Robolectric.setupActivity(CollectActivity.class);
		ExpandableListView list = screen.findViewById(R.id.expandablelist);
		// The four types saved from detail screens plus type 9 make five groups, and the first
		// group must be 企业.
		assertEquals(5, list.getExpandableListAdapter().getGroupCount());
		assertEquals("企业", ((CollectModel) list.getExpandableListAdapter().getGroup(0)).getTypeName());
		for (int g = 0; g < 5; g++)
			assertTrue(list.isGroupExpanded(g));
		// The fifth group has no child row. With every group expanded the list shows 5 group rows
		// plus 4 child rows, 9 in all.
		assertEquals(0, list.getExpandableListAdapter().getChildrenCount(4));
		assertEquals(9, list.getCount());

		String[][] opened = { { ModelNineDetailActivity.class.getName(), "1", null, null },
				{ ModelNineDetailProductActivity.class.getName(), "101", "2", null },
				{ ModelNineDetailProductActivity.class.getName(), "102", "3", null },
				{ ModelElevenDetailActivity.class.getName(), "2", null, "空压机节能改造" } };
		// Child 0 of each of the first four groups must start the screen in opened[g] with the
		// saved extras. The product saved from ModelTenDetailActivity reopens in
		// ModelNineDetailProductActivity.
		for (int g = 0; g < 4; g++) {
			screen.childClickListener.onChildClick(list, null, g, 0, 0);
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(opened[g][0], next.getComponent().getClassName());
			assertEquals(opened[g][1], next.getStringExtra("id"));
			assertEquals(opened[g][2], next.getStringExtra("typeId"));
			assertEquals(opened[g][3], next.getStringExtra("name"));
		}
	}
}
