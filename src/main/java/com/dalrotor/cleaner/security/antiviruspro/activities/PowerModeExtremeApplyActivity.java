package com.dalrotor.cleaner.security.antiviruspro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.b.i_2;
import com.hookedonplay.decoviewlib.c.a_2;
import com.dalrotor.cleaner.security.antiviruspro.R;

public class PowerModeExtremeApplyActivity extends PowerSettingsActivity {
	TextView firstLabel;
	TextView secondLabel;
	TextView thirdLabel;
	TextView fourthLabel;
	TextView fifthLabel;
	TextView completionText;
	ImageView firstIcon;
	ImageView secondIcon;
	ImageView thirdIcon;
	ImageView fourthIcon;
	ImageView fifthIcon;
	DecoView arcView;
	
	
	
	/**
	 * Writes the extreme profile: state 2, brightness 20, and auto-rotation, sync, Bluetooth and
	 * Wi-Fi all off. saveSystemState runs before any setter, so whatever it records reflects the
	 * settings as they were.
	 */
	private void showWriteSettingsDialog(){		
		saveSystemState();
		powerState.setMode(2);
		setAutoRotation(false);
		setBrightness(20);
		setSyncState(false);
		setBluetoothState(false);
		setWifiState(false);

	}
	
	/**
	 * Finishing after the start takes this screen off the back stack, so Back from the home screen
	 * does not replay the animation.
	 */
	private void openHomeScreen(){
		Intent i = new Intent(this, PowerSaverExtremeHomeScreenActivity.class);
		startActivity(i);
		finish();
	}
	
	/**
	 * Sets up the arcs and queues the fill event. The home screen is opened from the fill event's
	 * listener, not from this method.
	 */
	private void startArcAnimation(){

		final DecoView mSeries1 = arcView;
		
		// Background arc, fully drawn
		i_2.b_2 seriesBuilder1 = new i_2.b_2(R.color.arc1);
		seriesBuilder1.a(0.0F, 100.0F, 100.0F);
		seriesBuilder1.a(false);
		seriesBuilder1.a(12.0F);
		mSeries1.a(seriesBuilder1.a());

	
		i_2.b_2 seriesBuilder2 = new i_2.b_2(R.color.arc2);
		seriesBuilder2.a(0.0F, 100.0F, 0.0F);
		seriesBuilder2.a(10.0F);
		seriesBuilder2.a();
		
		
		// Progress arc, animated from 0 to 100
		i_2.b_2 seriesBuilder3 = new i_2.b_2(R.color.arc3);
		seriesBuilder3.a(0.0F, 100.0F, 0.0F);
		seriesBuilder3.a(10.0F);
		i_2 seriesItem3 = seriesBuilder3.a();
		
		

		// This index is what the fill event below targets, so the fill must be built after this
		// arc is added.
		int series1Index = mSeries1.a(seriesItem3);
		
		final PowerModeExtremeApplyActivity that = this;
		

		seriesItem3.a(new i_2.d_2() {
			@Override
			public void a(float percentComplete, float currentPosition) {
				// The position is truncated for display, so 39.7 shows as "39%". Each update tints
				// only the label whose band holds the position: 10–40, 40–65, 65–80, 80–90, then
				// 90 up to but not including 100. Below 10 nothing is tinted, and a tinted label
				// is never reset.
				float percentFilled = currentPosition;
				Float f = new Float(percentFilled);
				int perc = f.intValue();
				that.completionText.setText(perc+"%");
				
				
				
						
						if(percentFilled>=10 && percentFilled < 40){
							that.firstLabel.setTextColor(that.getResources().getColor(R.color.textNormal));
							that.firstIcon.setImageResource(R.drawable.power_item_white);
						}
						else if(percentFilled >= 40 && percentFilled < 65){
							that.secondLabel.setTextColor(that.getResources().getColor(R.color.textNormal));
							that.secondIcon.setImageResource(R.drawable.power_item_white);
							}
						
						
						else if(percentFilled >= 65 && percentFilled < 80){
							that.thirdLabel.setTextColor(that.getResources().getColor(R.color.textNormal));
							that.thirdIcon.setImageResource(R.drawable.power_item_white);
							}
						else if(percentFilled >= 80 && percentFilled < 90){
							that.fourthLabel.setTextColor(that.getResources().getColor(R.color.textNormal));
							that.fourthIcon.setImageResource(R.drawable.power_item_white);
							}
						else if(percentFilled >= 90 && percentFilled < 100){
							that.fifthLabel.setTextColor(that.getResources().getColor(R.color.textNormal));
							that.fifthIcon.setImageResource(R.drawable.power_item_white);
							}
				
				
			}

			@Override
			public void a(float percentComplete) {
				// Ignore
			}
		});
		
		
		a_2.b_2 showEventBuilder = new a_2.b_2(a_2.c_2.EVENT_SHOW, true);
		showEventBuilder.a(0L);
		showEventBuilder.b(0L);
		showEventBuilder.a(new a_2.d_2() {
			@Override
			public void a(a_2 activeEvent) {
				
			}

			@Override
			public void b(a_2 activeEvent) {
				
			}
		});
		mSeries1.b(showEventBuilder.a());
		
		// Fill the progress arc, then move on to the home screen
		a_2.b_2 fillEventBuilder = new a_2.b_2(100.0F);
		fillEventBuilder.a(series1Index);
		fillEventBuilder.a(1000L);
		fillEventBuilder.a(new a_2.d_2() {
			
			@Override
			public void a(a_2 activeEvent) {
				
			}
			
			@Override
			public void b(a_2 activeEvent) {
				openHomeScreen();
			}
		});
		mSeries1.b(fillEventBuilder.a());
	}
	
	@Override
	protected void applyPowerSettings() {

		// The settings are written right after the animation is queued, without waiting for it, so
		// they change while the arc is still filling.
		startArcAnimation();
		showWriteSettingsDialog();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_mode_extreme_apply);
		
		
		firstLabel = (TextView)findViewById(R.id.ist);
		secondLabel = (TextView)findViewById(R.id.sec);
		thirdLabel = (TextView)findViewById(R.id.thi);
		fourthLabel = (TextView)findViewById(R.id.fou);
		fifthLabel = (TextView)findViewById(R.id.fif);
		firstIcon = (ImageView)findViewById(R.id.istpic);
		secondIcon = (ImageView)findViewById(R.id.secpic);
		thirdIcon = (ImageView)findViewById(R.id.thipic);		
		fourthIcon = (ImageView)findViewById(R.id.foupic);
		fourthIcon = (ImageView)findViewById(R.id.foupic);
		fifthIcon = (ImageView)findViewById(R.id.fifthpic);

		completionText = (TextView)findViewById(R.id.completion);
		arcView = (DecoView)findViewById(R.id.dynamicArcView2);
		
		// Kept after the view lookups because the arc callbacks write to these fields.
		tryApplyPowerSettings();
	}

}
