/*
 * Lists the products from ProductListProvider, one row each, styled from the "list" and "item"
 * sections of ProductListPage.json, and opens page 10000 with the tapped product added to the
 * data. initData must run before initLayout, which needs the products and both configs. initLayout
 * must run before initListener, which sets its listener on the ListView that initLayout creates.
 * The ListView is made tall enough for every row, so getView builds each row fresh.
 */
package com.brivovia.payment.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.lib.ui.style.DrawableUtil;
import com.brivovia.payment.lib.util.ScreenUtil;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.service.ProductListProvider;
import com.brivovia.payment.ui.BasePage;
import com.brivovia.payment.ui.config.BaseWidgetCtrl;
import com.brivovia.payment.ui.config.cmpconf.ListViewConfig;
import com.brivovia.payment.ui.config.cmpconf.ProductListViewItemConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The products of the init answer, one row each with its name and price; a tap starts the main
 * page for that product.
 */
public class ProductListPage extends BasePage {
	private static final String Tag = "ProductListPage";

	/**
	 * Read once in initData; the adapter, the height sum and the click handler all index this same
	 * list, so a row's position is also its index here.
	 */
	private List<Product> products;
	private ListViewConfig listConfig;
	private ProductListViewItemConfig itemConfig;
	private ListView listView;

	public ProductListPage() {
		BASE_TAG = Tag;
		pageId = 10001;
	}

	@Override
	protected void initData(Context context) {
		products = ProductListProvider.getProducts();
		JSONObject config = BaseWidgetCtrl.readConfigJson("ProductListPage.json");
		try {
			// A JSONException from either parse is rethrown unchecked, so a bad config stops the
			// page here instead of leaving a null config for initLayout.
			listConfig = ListViewConfig.parse(config.optJSONObject("list"));
			itemConfig = ProductListViewItemConfig.parse(config.optJSONObject("item"));
		} catch (JSONException e) {
			throw new IllegalStateException("ProductListPage.json: bad list or item", e);
		}
	}

	@Override
	protected void initListener(Context context) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Copies this page's data so that productInfo is added for the next page without
				// changing this page's own Bundle; the next page gets every key this page got.
				Bundle data = new Bundle(getData());
				data.putSerializable("productInfo", products.get(position));
				// 10000 is the page to open; this page's id goes along as the third argument.
				startPage(10000, data, pageId);
			}
		});
	}

	@Override
	protected View initLayout(Context context) {
		LinearLayout root = PageViews.root(context);
		listView = new ListView(context);
		// The list sits in the pay page's scroll view, so it is as tall as all its rows.
		LinearLayout.LayoutParams lp = BaseWidgetCtrl.linearParams(listConfig.params, screenWidth);
		// Example: 3 products, rows of 60 px and dividers of 2 px give 3*60 + 2*2 = 184 px.
		// Math.max keeps the divider term at 0 for an empty list instead of going negative.
		lp.height = itemHeight() * products.size() + listView.getDividerHeight() * Math.max(products.size() - 1, 0);
		listView.setLayoutParams(lp);
		BaseWidgetCtrl.applyStyle(listView, listConfig, screenWidth);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return products.size();
			}

			@Override
			public Object getItem(int position) {
				return products.get(position);
			}

			@Override
			public long getItemId(int position) {
				// A row's id is its position, which is also the index into products.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Every row is on screen at once, so none is recycled; each is built anew.
				return createRow(parent.getContext(), products.get(position));
			}
		});
		root.addView(listView);
		return root;
	}

	private int itemHeight() {
		// The configured height is scaled by screen width, and the same value is used in the list
		// height sum and for each row, so the rows fill the list exactly.
		return ScreenUtil.scale(itemConfig.listViewItemHeight, screenWidth);
	}

	/** productItemRoot holding productItemLayout: the name, the price and the right arrow. */
	private View createRow(Context context, Product product) {
		LinearLayout row = new LinearLayout(context);
		// A row is a direct child of the ListView, so it needs AbsListView.LayoutParams; its
		// height matches the one in the sum above.
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight()));
		BaseWidgetCtrl.applyLayout(row, itemConfig.productItemRoot, itemConfig.productItemRoot.orientation, screenWidth);

		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(BaseWidgetCtrl.linearParams(itemConfig.productItemLayout.params, screenWidth));
		BaseWidgetCtrl.applyLayout(layout, itemConfig.productItemLayout, itemConfig.productItemLayout.orientation, screenWidth);

		TextView name = new TextView(context);
		name.setText(product.getName());
		name.setLayoutParams(BaseWidgetCtrl.linearParams(itemConfig.productName.params, screenWidth));
		BaseWidgetCtrl.applyText(name, itemConfig.productName, screenWidth);
		layout.addView(name);

		TextView price = new TextView(context);
		price.setText(PageViews.priceText(product));
		price.setLayoutParams(BaseWidgetCtrl.linearParams(itemConfig.productPrice.params, screenWidth));
		BaseWidgetCtrl.applyText(price, itemConfig.productPrice, screenWidth);
		layout.addView(price);

		ImageView arrow = new ImageView(context);
		arrow.setImageDrawable(PageSectionComponent.getDrawable(context, "uc.9game.arrow.png"));
		DrawableUtil.adjustImageView(arrow);
		arrow.setLayoutParams(BaseWidgetCtrl.linearParams(itemConfig.rightArrow.params, screenWidth));
		BaseWidgetCtrl.applyStyle(arrow, itemConfig.rightArrow, screenWidth);
		layout.addView(arrow);
		row.addView(layout);
		return row;
	}

	@Override
	protected void setTitleText(TextView view) {
		view.setText(ResourceUtil.getString("productListPageTitleTxt"));
	}
}
