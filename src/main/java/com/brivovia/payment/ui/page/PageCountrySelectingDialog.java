/*
 * getInstance returns a new object on every call, so the cached dialog lives only per instance.
 * showSelectCountryPage builds the dialog lazily, then shows it if it is not already showing. When
 * the user confirms, the callback stores the first argument as the code, commits preferences,
 * updates shared variables, dismisses the dialog, re-runs SdkInitializer.init and finishes the
 * activity. Preferences are written synchronously with commit before init runs.
 */
package com.brivovia.payment.ui.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.brivovia.payment.sdk.service.SdkInitializer;
import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.dialog.DialogFactory;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.lib.resource.ResourceUtil;
import com.brivovia.payment.lib.util.CountryCodeUtil;

/**
 * 让用户选择所在的国家码，并保存到 SharedPreferences。
 */
public class PageCountrySelectingDialog {
	 private Dialog selectCountryDialog=null;
	 private static final String TAG="PageCountrySelectingDialog";
	 
	 /**
	  * A fresh instance each call, not a shared one.
	  */
	 public static PageCountrySelectingDialog getInstance(){
			return new PageCountrySelectingDialog();
	 	}
		
		public void showSelectCountryPage(final Activity activity, final int screenWidth){

			if(selectCountryDialog==null)
		    	 selectCountryDialog = DialogFactory.createCountrySelectDialog(activity, screenWidth, 
		        		ResourceUtil.getString("selectCountryDialogTitle"), 
						ResourceUtil.getString("selectCountryDialogTips"),
						ResourceUtil.getString("selectCountryDialogOkTxt"), new ABSCallBack() {
							
							@Override
							public void call(Object... objs) {
								// Values go to the private "Init" preferences file; commit writes
								// them before the code below continues.
								SharedPreferences sp = activity.getSharedPreferences("Init", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.putBoolean("hadSetCountryCode", true);
								// String.valueOf turns a null argument into "null". An empty
								// argument array throws ArrayIndexOutOfBoundsException.
								String countryCode=String.valueOf(objs[0]);
								editor.putString("countryCode", countryCode);
								
								editor.commit();
								
								IShareVarsOperater.setCountrySelected();
								
								// The raw string goes to preferences, while shared variables
								// receive the form converted by CountryCodeUtil.
								IShareVarsOperater.setCountryCode(CountryCodeUtil.toCountryCode(String.valueOf(objs[0])));
								
								if (selectCountryDialog != null && selectCountryDialog.isShowing()) {
									selectCountryDialog.dismiss();}
								
								//每次选择后都要初始化
								Logs.debug(TAG, "Init SDK");
								SdkInitializer.init();
								
								Logs.trace("CountrySelectDialog:code="+countryCode);
								// Nulled so a later call on the same instance builds a new dialog.
								selectCountryDialog = null;
								activity.finish();
								
								
							}
						});
		    	 
		    	if(!selectCountryDialog.isShowing())
		    			selectCountryDialog.show();
	     
	 }
}
