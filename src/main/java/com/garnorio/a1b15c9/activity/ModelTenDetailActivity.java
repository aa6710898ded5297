package com.garnorio.a1b15c9.activity;

/**
 * Detail of a product of the product list.
 */
public class ModelTenDetailActivity extends ModelNineDetailProductActivity {
}
