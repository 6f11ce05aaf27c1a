/*
 * Hosts two pages, SightFragment and EffectFragment, in a ViewPager and keeps a two-button
 * segmented control in step with it in both directions. One click handler serves all four buttons:
 * page selection, Back, and a colour-wheel popup. Each colour picked on the wheel is stored in
 * MainActivity and sent at once to the connected device through the static mBluzManager; the popup
 * only opens while a manager exists.
 */
package com.jalbebex.jbsmartpro;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.actions.ibluz.manager.BluzManager;
import com.jalbebex.widget.MapColorPicker;
import com.example.administrator.btencryption.BTEncryption;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

public class SceneFragment extends Fragment implements OnClickListener {
	
	private MainActivity mainActivity;
	
	private ViewPager viewPager;
	private SegmentedGroup mSegmentedGroup;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ble_scene, container, false);
		mainActivity = (MainActivity) getActivity();
		mSegmentedGroup = (SegmentedGroup) view.findViewById(R.id.scene_segmented);
		view.findViewById(R.id.music_Button).setOnClickListener(this);
		view.findViewById(R.id.card_Button).setOnClickListener(this);
		view.findViewById(R.id.scene_back_Button_Image).setOnClickListener(this);
		view.findViewById(R.id.color_Button_Image).setOnClickListener(this);
		viewPager = (ViewPager) view.findViewById(R.id.scene_vPager);
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new SightFragment());
		fragments.add(new EffectFragment());
		FragmentPagerHelper helper = new FragmentPagerHelper(getFragmentManager(), viewPager, fragments,
				null);
		// The segment is checked by hand to match page 0, the pager's starting page.
		mSegmentedGroup.check(R.id.music_Button);
		// Pager to segment direction: swiping selects the matching button; button clicks in
		// onClick move the pager the other way.
		helper.setOnExtraPageChangeListener(new FragmentPagerHelper.PageChangeListener() {
			@Override
			public void onExtraPageSelected(int index) {
				if(index == 0){
					mSegmentedGroup.check(R.id.music_Button);
				}else{
					mSegmentedGroup.check(R.id.card_Button);
				}
			}
		});
		return view;
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.music_Button:
			viewPager.setCurrentItem(0);
			break;
		case R.id.scene_back_Button_Image:
			getFragmentManager().popBackStack();
			break;
		case R.id.card_Button:
			viewPager.setCurrentItem(1);
			break;
		case R.id.color_Button_Image:
			// Without a device connection the popup is not shown at all; a short toast is shown
			// instead.
			if(MainActivity.mBluzManager==null){
				Toast.makeText(mainActivity, StringIds.nolink, Toast.LENGTH_SHORT).show();
				return;
			}
			View popView = LayoutInflater.from(mainActivity).inflate(R.layout.mapcolor_pop, null);
			// -2 is WRAP_CONTENT for width and height, so the popup sizes itself to the colour
			// picker.
			PopupWindow popupWindow = new PopupWindow(popView, -2, -2);
			popupWindow.setFocusable(true);
			final MapColorPicker mapColorPicker = (MapColorPicker) popView.findViewById(R.id.map_color);
			PaintDrawable paintDrawable = new PaintDrawable(getResources().getColor(R.color.seven_color));
			popupWindow.setBackgroundDrawable(paintDrawable);
			popupWindow.setOutsideTouchable(false);
			mapColorPicker.setOnRoundnessWheelColorChangerListener(new MapColorPicker.OnWheelColorChangeListener() {
				@Override
				public void onWheelColorChangle(int color) {
					// Checked again on every colour change, since the connection can drop while
					// the popup is open; the change is then dropped and not stored.
					if(MainActivity.mBluzManager==null){
						return;
					}
					// A wheel colour replaces any white or yellow levels held in MainActivity,
					// which are reset to 0.
					mainActivity.color_white = 0;
					mainActivity.color_yellow = 0;
					int red = Color.red(color);
					int blue = Color.blue(color);
					int green = Color.green(color);
					// Rebuilding with Color.rgb drops the alpha channel, so the stored colour is
					// always fully opaque.
					mainActivity.mColor = Color.rgb(red, green, blue);
					mainActivity.color_type = 80;
					byte[] packetByte = new byte[4];
					// the device expects red, blue, green packed from the high byte down
					BTEncryption mBtEncryption = new BTEncryption(green | red << 16 | blue << 8, mainActivity.color_type, packetByte);
					// Only bytes 1 and 2 of the sendData buffer filled by BTEncryption are sent as
					// command arguments, with packetByte as the payload. Packing example: red
					// 0x12, blue 0x34, green 0x56 gives 0x123456.
					MainActivity.mBluzManager.sendCustomCommand(BluzManager.buildKey(4, 131), 
							mBtEncryption.sendData[1], 
							mBtEncryption.sendData[2], packetByte);
				}
			});
			popupWindow.showAtLocation(mSegmentedGroup, Gravity.CENTER, 0, 0);
			break;
		}
	}

}
