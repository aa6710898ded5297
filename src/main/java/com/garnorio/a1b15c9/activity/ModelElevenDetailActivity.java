package com.garnorio.a1b15c9.activity;

import com.garnorio.a1b15c9.R;

/**
 * Detail of a consult, titled by the "name" extra.
 */
public class ModelElevenDetailActivity extends ModelNineDetailActivity {

	@Override
	protected String getTypeId() {
		return "4";
	}

	@Override
	protected String getTypeName() {
		return getStr(R.string.h_consult_home);
	}

	@Override
	protected String getHeadTitle() {
		// Without a "name" extra the title is null and shows empty.
		return getIntent().getStringExtra("name");
	}
}
