/*
 * Edits the app's text and audio settings and handles buying qaris. onCreate loads an AppSetting
 * object, the qari list and a billing helper, then asynchronously marks each owned qari as
 * purchased in DataManager. onCreateView binds the views, fills them from AppSetting and wires
 * listeners. The checkboxes and the size and color dialogs change only the in-memory AppSetting
 * and its label, and StoreSetting writes it back in onPause. Picking a qari that is neither owned
 * nor "Free" runs a purchase-then-consume chain before the choice is saved; any other pick is
 * saved at once.
 */
package com.LanmeRio.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.LanmeRio.AlQuranMal.R;
import com.LanmeRio.AppDialogs.ColorDialog;
import com.LanmeRio.AppDialogs.FontSizeDialog;
import com.LanmeRio.AppDialogs.QariSelectionDialog;
import com.LanmeRio.AppManager.DataManager;
import com.LanmeRio.AppObjects.AppSetting;
import com.LanmeRio.AppObjects.FontColor;
import com.LanmeRio.AppObjects.FontSize;
import com.LanmeRio.AppObjects.PurchaseQari;
import com.LanmeRio.AppObjects.QariInfo;
import com.LanmeRio.InappPurchase.InappPurchaseHandler;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;

import java.util.ArrayList;

public class SettingFragment extends Fragment implements View.OnClickListener {

	/**
	 * Buttons that open a selection dialog; onClick tells them apart by reference equality with
	 * these fields.
	 */
	private View select_qari_btn, trans_fontSize_btn, trans_fontcolor_btn,
			transliteration_fontSize_btn, transliteration_fontColor_btn,
			arabic_fontSize_btn, arabic_fontColor_btn;
	private CheckBox trans_audio_checkbox, Arabic_reverse_checkbox;
	private TextView selected_qariText;
	/**
	 * Loaded once in onCreate and changed in place by the listeners; it reaches storage only
	 * through StoreSetting.
	 */
	private AppSetting appsetting;
	private TextView trans_fontsizeText, trans_fontcolorText,
			transliteration_fontsizeText, transliteration_fontcolorText,
			arabic_fontSizeText, arabic_fontColorText;
	private DataManager dataManager;
	private InappPurchaseHandler billingHelper;
	/**
	 * Walked after the inventory query to record which qaris are owned.
	 */
	private ArrayList<QariInfo> qarilist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataManager = new DataManager(getActivity());
		appsetting = dataManager.getSetting();
		billingHelper = new InappPurchaseHandler(getActivity());
		qarilist = dataManager.getQariList();
		// Must run after billingHelper and qarilist are assigned, because its asynchronous
		// callbacks use both.
		ManageInappbilling();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_setting, container, false);
		AcessViews(view);
		// The listeners need the fields that AcessViews filled. setTextToViews runs before the
		// checkbox listeners are attached, so its initial setChecked calls do not reach them.
		setListenertobuttons();
		setTextToViews();
		manageAudioCheckbox();
		manageArabicRevCheckbox();

		return view;
	}

	private void AcessViews(View view) {
		select_qari_btn = view.findViewById(R.id.select_qari_btn);
		selected_qariText = (TextView) view
				.findViewById(R.id.selected_qariNametext);

		trans_audio_checkbox = (CheckBox) view.findViewById(R.id.trans_checkbox);
		Arabic_reverse_checkbox = (CheckBox) view
				.findViewById(R.id.arabic_fontrev_check);

		trans_fontSize_btn = view.findViewById(R.id.trans_font_size_button);
		trans_fontcolor_btn = view.findViewById(R.id.trans_font_color_btn);
		transliteration_fontSize_btn = view
				.findViewById(R.id.transliteration_font_size_btn);
		transliteration_fontColor_btn = view
				.findViewById(R.id.transliteration_font_color_btn);

		arabic_fontSize_btn = view.findViewById(R.id.arabic_font_size_btn);
		arabic_fontColor_btn = view.findViewById(R.id.arabic_font_color_btn);

		trans_fontsizeText = (TextView) view
				.findViewById(R.id.trans_fontsizeText);
		trans_fontcolorText = (TextView) view
				.findViewById(R.id.trans_fontcolorText);

		transliteration_fontsizeText = (TextView) view
				.findViewById(R.id.transliteration_fontsizeText);
		transliteration_fontcolorText = (TextView) view
				.findViewById(R.id.transliteration_fontColorText);

		arabic_fontSizeText = (TextView) view
				.findViewById(R.id.arabic_fontsizeText);
		arabic_fontColorText = (TextView) view
				.findViewById(R.id.arabic_fontcolorText);

	}

	private void setListenertobuttons() {
		select_qari_btn.setOnClickListener(this);
		trans_fontSize_btn.setOnClickListener(this);
		trans_fontcolor_btn.setOnClickListener(this);
		transliteration_fontSize_btn.setOnClickListener(this);
		transliteration_fontColor_btn.setOnClickListener(this);
		arabic_fontSize_btn.setOnClickListener(this);
		arabic_fontColor_btn.setOnClickListener(this);
	}

	/**
	 * Fills each label from the saved qari and AppSetting. Sizes are ints shown as text, e.g. 18
	 * shows as "18". Colors show their stored names, not their codes.
	 */
	private void setTextToViews() {
		QariInfo qariinfo = dataManager.getQariInfo();
		selected_qariText.setText(qariinfo.getQariName());

		trans_audio_checkbox.setChecked(appsetting.isTransAudio());
		Arabic_reverse_checkbox.setChecked(appsetting.isArabicReverse());
		trans_fontsizeText.setText(Integer.toString(appsetting
				.getTranslationFont()));
		trans_fontcolorText.setText(appsetting.getTranslationFontColorName());
		transliteration_fontsizeText.setText(Integer.toString(appsetting
				.getTransliterationFont()));
		transliteration_fontcolorText.setText(appsetting
				.getTransliterationFontColorName());
		arabic_fontSizeText.setText(Integer.toString(appsetting
				.getArabicFont()));
		arabic_fontColorText.setText(appsetting.getArabicFontColorName());
	}

	/**
	 * Each toggle changes only the in-memory AppSetting; nothing is saved until onPause.
	 */
	private void manageAudioCheckbox() {
		trans_audio_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						appsetting.setTransAudio(isChecked);
					}
				});
	}

	/**
	 * Same pattern as the audio checkbox: only the in-memory flag changes.
	 */
	private void manageArabicRevCheckbox() {
		Arabic_reverse_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						appsetting.setArabicReverse(isChecked);
					}
				});
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Setup runs asynchronously; on failure only a debug log is written and no ownership is
	 * recorded.
	 */
	private void ManageInappbilling() {

		billingHelper
				.setonsetupCompleteListener(new IabHelper.OnIabSetupFinishedListener() {

					@Override
					public void onIabSetupFinished(IabResult result) {
						if (result.isSuccess()) {
							// Record every qari that is already owned
							billingHelper
									.OnItemInventoryAsyn(new IabHelper.QueryInventoryFinishedListener() {

										@Override
										public void onQueryInventoryFinished(
												IabResult result,
												Inventory inv) {
											if (result.isSuccess()) {

												// For each qari, a purchase stored under its key
												// with a matching SKU (case ignored) is recorded as
												// owned. Records are only set here, never cleared,
												// and a failed query changes nothing.
												for (int i = 0; i < qarilist
														.size(); i++) {
													QariInfo qari = qarilist
															.get(i);
													Purchase purchase = inv
															.getPurchase(qari
																	.getQariKey());
													if (purchase != null
															&& purchase
																	.getSku()
																	.equalsIgnoreCase(
																			qari.getQariKey())) {

														// The record is stored under the qari's name but
														// carries its store key; onClick looks it up by
														// name.
														PurchaseQari purchaseqari = new PurchaseQari();
														purchaseqari
																.setPurchase(true);
														purchaseqari
																.setQariKey(qari
																		.getQariKey());
														dataManager
																.setPurchaseQari(
																		qari.getQariName(),
																		purchaseqari);

													}
												}

											}

										}
									});

						} else {

							Log.d("TAG", "InApp Billing setup error: " + result);
						}

					}
				});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Every activity result is handed to the billing helper, whatever its request code.
		billingHelper.OnBillingActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (billingHelper != null) {
			billingHelper.disposeBillingHelper();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving on pause writes dialog and checkbox edits each time the fragment leaves the
		// foreground, not only when it is destroyed.
		StoreSetting();
	}

	/**
	 * Writes the in-memory AppSetting through DataManager. It is public, so callers other than
	 * onPause can also use it.
	 */
	public void StoreSetting() {
		dataManager.storeSetting(appsetting);

	}

	@Override
	public void onClick(View v) {
		if (v == select_qari_btn) {

			// Declared final so the nested purchase callbacks can close the dialog after
			// consumption.
			final QariSelectionDialog qariselectiondialog = new QariSelectionDialog(
					getActivity());
			qariselectiondialog
					.setOnqarilistclicklistener(new QariSelectionDialog.OnqariListclickListener() {

						@Override
						public void onqarilistclick(final QariInfo qariInfo) {

							PurchaseQari purchaseqari = dataManager
									.getPurchaseQari(qariInfo.getQariName());

							// Goes to the store only when the qari is not marked purchased and its
							// key is not "Free" (case ignored). For example, an unowned qari with
							// key "free" skips the purchase and is selected at once.
							if (!purchaseqari.isPurchase()
									&& !qariInfo.getQariKey()
											.equalsIgnoreCase("Free")) {
								billingHelper
										.PurchaseItem(
												qariInfo.getQariKey(),
												new IabHelper.OnIabPurchaseFinishedListener() {

													@Override
													public void onIabPurchaseFinished(
															IabResult result,
															Purchase info) {

														// If the purchase or the consume fails, the dialog
														// stays open and nothing is saved.
														if (result.isSuccess()) {

															billingHelper
																	.PurchaseConsume(
																			info,
																			new IabHelper.OnConsumeFinishedListener() {

																				@Override
																				public void onConsumeFinished(
																						Purchase purchase,
																						IabResult result) {
																					if (result
																							.isSuccess()) {

																						qariselectiondialog
																								.cancel();
																						qariselectiondialog
																								.dismiss();

																						// Here the record keeps the SKU that the store
																						// returned, not qariInfo's key.
																						PurchaseQari purchaseqari = new PurchaseQari();
																						purchaseqari
																								.setPurchase(true);
																						purchaseqari
																								.setQariKey(purchase
																										.getSku());
																						dataManager
																								.setPurchaseQari(
																										qariInfo.getQariName(),
																										purchaseqari);

																						// The qari becomes the saved selection and its name
																						// is shown only after ownership is recorded.
																						dataManager
																								.storeQariInfo(qariInfo);
																						selected_qariText
																								.setText(qariInfo
																										.getQariName());

																						Toast.makeText(
																								getActivity(),
																								"Now you are able to download "
																										+ qariInfo.getQariName(),
																								Toast.LENGTH_LONG)
																								.show();
																					}

																				}
																			});

														}

													}
												});

							} else {
								// Free or already owned: the selection is saved and shown without
								// contacting the store.
								qariselectiondialog.cancel();
								qariselectiondialog.dismiss();
								dataManager.storeQariInfo(qariInfo);
								selected_qariText.setText(qariInfo
										.getQariName());

							}

						}

					});
			qariselectiondialog.show();
		} else if (v == trans_fontSize_btn) {
			// Each size dialog updates its label and the matching AppSetting field together; the
			// value is saved on pause.
			FontSizeDialog TransFontDialog = new FontSizeDialog(getActivity());
			TransFontDialog
					.setOnFontSizelistClickListener(new FontSizeDialog.OnFontSizeListClickListener() {

						@Override
						public void onFontSizeListclick(FontSize fontsize) {

							trans_fontsizeText.setText(Integer.toString(fontsize
									.getFontsize()));
							appsetting.setTranslationFont(fontsize.getFontsize());
						}
					});
			TransFontDialog.show();
		} else if (v == trans_fontcolor_btn) {
			// Each color dialog stores both the color code and the name, and the label shows the
			// name, as setTextToViews does on the next load.
			ColorDialog TransColorDialg = new ColorDialog(getActivity());
			TransColorDialg
					.setOnColorListClickListener(new ColorDialog.OnColorDialogListClickListener() {

						@Override
						public void onColorListClick(FontColor fontcolor) {
							trans_fontcolorText.setText(fontcolor.getColorName());
							appsetting.setTranslationFontColor(fontcolor
									.getColorCode());
							appsetting.setTranslationFontColorName(fontcolor
									.getColorName());

						}
					});
			TransColorDialg.show();
		} else if (v == transliteration_fontSize_btn) {
			// Same flow as the translation size dialog, aimed at the transliteration fields.
			FontSizeDialog TranslitFontDialog = new FontSizeDialog(
					getActivity());
			TranslitFontDialog
					.setOnFontSizelistClickListener(new FontSizeDialog.OnFontSizeListClickListener() {

						@Override
						public void onFontSizeListclick(FontSize fontsize) {

							transliteration_fontsizeText.setText(Integer
									.toString(fontsize.getFontsize()));
							appsetting.setTransliterationFont(fontsize
									.getFontsize());

						}
					});
			TranslitFontDialog.show();
		} else if (v == transliteration_fontColor_btn) {

			// Same flow as the translation color dialog, aimed at the transliteration fields.
			ColorDialog transliterationcolorDialog = new ColorDialog(
					getActivity());
			transliterationcolorDialog
					.setOnColorListClickListener(new ColorDialog.OnColorDialogListClickListener() {

						@Override
						public void onColorListClick(FontColor fontcolor) {
							transliteration_fontcolorText.setText(fontcolor
									.getColorName());
							appsetting.setTransliterationFontColor(fontcolor
									.getColorCode());
							appsetting.setTransliterationFontColorName(fontcolor
									.getColorName());

						}
					});
			transliterationcolorDialog.show();

		} else if (v == arabic_fontSize_btn) {
			// Same flow as the other size dialogs, aimed at the Arabic font.
			FontSizeDialog ArabicFontDialog = new FontSizeDialog(getActivity());
			ArabicFontDialog
					.setOnFontSizelistClickListener(new FontSizeDialog.OnFontSizeListClickListener() {

						@Override
						public void onFontSizeListclick(FontSize fontsize) {
							arabic_fontSizeText.setText(Integer.toString(fontsize
									.getFontsize()));
							appsetting.setArabicFont(fontsize.getFontsize());

						}
					});
			ArabicFontDialog.show();
		} else if (v == arabic_fontColor_btn) {

			// Same flow as the other color dialogs, aimed at the Arabic text.
			ColorDialog ArabiccolorDialog = new ColorDialog(getActivity());
			ArabiccolorDialog
					.setOnColorListClickListener(new ColorDialog.OnColorDialogListClickListener() {

						@Override
						public void onColorListClick(FontColor fontcolor) {
							arabic_fontColorText.setText(fontcolor.getColorName());
							appsetting.setArabicFontColor(fontcolor
									.getColorCode());
							appsetting.setArabicFontColorName(fontcolor
									.getColorName());
						}
					});
			ArabiccolorDialog.show();

		}

	}
}
