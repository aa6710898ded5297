package com.garnorio.a1b15c9.activity;

import com.garnorio.a1b15c9.R;

/**
 * Detail of a product, of the type given by the "typeId" extra ("2" or "3").
 */
public class ModelNineDetailProductActivity extends ModelNineDetailActivity {

	@Override
	protected String getTypeId() {
		// Products of types 2 and 3 are saved as separate groups that share one group name.
		return getIntent().getStringExtra("typeId");
	}

	@Override
	protected String getTypeName() {
		return getStr(R.string.h_product_home);
	}

	@Override
	protected String getHeadTitle() {
		return getStr(R.string.h_product_detail_home);
	}
}
