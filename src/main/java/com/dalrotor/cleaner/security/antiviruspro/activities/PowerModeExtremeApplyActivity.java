/*
 * Runs the extreme power-mode apply screen. applyPowerSettings starts a DecoView arc that fills to
 * 100 after a one-second delay, and it writes the extreme profile at once. As the fill passes set
 * thresholds, five status rows turn white. When the fill ends, the activity opens the extreme home
 * screen and finishes itself. The arc listener reads the view fields bound in onCreate, so they
 * are bound before tryApplyPowerSettings is called.
 */
package com.dalrotor.cleaner.security.antiviruspro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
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
	 * saveSystemState runs first so the snapshot holds the values from before this method changes
	 * them. It then sets mode 2, turns rotation, sync, Bluetooth and Wi-Fi off, and sets
	 * brightness to 20.
	 */
	private void writePowerProfile(){		
		saveSystemState();
		powerState.setMode(2);
		setAutoRotation(false);
		setBrightness(20);
		setSyncState(false);
		setBluetoothState(false);
		setWifiState(false);

	}
	
	/**
	 * finish removes this screen, so pressing Back on the home screen does not return to the apply
	 * animation.
	 */
	private void openHomeScreen(){
		Intent i = new Intent(this, PowerSaverExtremeHomeScreenActivity.class);
		startActivity(i);
		finish();
	}
	
	/**
	 * Builds a background arc and a progress arc and adds a progress listener. It then queues an
	 * instant show event and a fill-to-100 event on the progress series; the end of the fill hands
	 * control to openHomeScreen.
	 */
	private void startArcAnimation(){

		
		// Background arc, fully drawn
		SeriesItem.Builder seriesBuilder1 = new SeriesItem.Builder(R.color.arc1);
		seriesBuilder1.setRange(0.0F, 100.0F, 100.0F);
		seriesBuilder1.setInitialVisibility(false);
		seriesBuilder1.setLineWidth(12.0F);
		arcView.addSeries(seriesBuilder1.build());

	
		SeriesItem.Builder seriesBuilder2 = new SeriesItem.Builder(R.color.arc2);
		seriesBuilder2.setRange(0.0F, 100.0F, 0.0F);
		seriesBuilder2.setLineWidth(10.0F);
		seriesBuilder2.build();
		
		
		// Progress arc, animated from 0 to 100
		SeriesItem.Builder seriesBuilder3 = new SeriesItem.Builder(R.color.arc3);
		seriesBuilder3.setRange(0.0F, 100.0F, 0.0F);
		seriesBuilder3.setLineWidth(10.0F);
		SeriesItem seriesItem3 = seriesBuilder3.build();
		
		

		// addSeries returns the series' index in the view, and the fill event targets that index
		// so only the progress arc moves.
		int progressSeriesIndex = arcView.addSeries(seriesItem3);
		
		

		seriesItem3.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
			@Override
			public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
				// currentPosition is the arc's value on the 0 to 100 range, so it serves as the
				// percentage. For example, 47.6 shows "47%" and falls in the 40 to 65 band, which
				// whitens the second row.
				float percentFilled = currentPosition;
				int perc = (int) percentFilled;
				completionText.setText(perc+"%");
				
				
				
						
						// The bands do not overlap, so each callback whitens at most one row. Rows
						// lit earlier stay white because nothing resets them. Below 10, and at
						// exactly 100, no row changes.
						if(percentFilled>=10 && percentFilled < 40){
							firstLabel.setTextColor(getResources().getColor(R.color.textNormal));
							firstIcon.setImageResource(R.drawable.power_item_white);
						}
						else if(percentFilled >= 40 && percentFilled < 65){
							secondLabel.setTextColor(getResources().getColor(R.color.textNormal));
							secondIcon.setImageResource(R.drawable.power_item_white);
							}
						
						
						else if(percentFilled >= 65 && percentFilled < 80){
							thirdLabel.setTextColor(getResources().getColor(R.color.textNormal));
							thirdIcon.setImageResource(R.drawable.power_item_white);
							}
						else if(percentFilled >= 80 && percentFilled < 90){
							fourthLabel.setTextColor(getResources().getColor(R.color.textNormal));
							fourthIcon.setImageResource(R.drawable.power_item_white);
							}
						else if(percentFilled >= 90 && percentFilled < 100){
							fifthLabel.setTextColor(getResources().getColor(R.color.textNormal));
							fifthIcon.setImageResource(R.drawable.power_item_white);
							}
				
				
			}

			@Override
			public void onSeriesItemDisplayProgress(float percentComplete) {
				// Ignore
			}
		});
		
		
		// A show event with zero delay and zero duration makes the arcs visible at once, before
		// the fill starts.
		DecoEvent.Builder showEventBuilder = new DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true);
		showEventBuilder.setDelay(0L);
		showEventBuilder.setDuration(0L);
		showEventBuilder.setListener(new DecoEvent.ExecuteEventListener() {
			@Override
			public void onEventStart(DecoEvent activeEvent) {
				
			}

			@Override
			public void onEventEnd(DecoEvent activeEvent) {
				
			}
		});
		arcView.addEvent(showEventBuilder.build());
		
		// Fill the progress arc, then move on to the home screen
		DecoEvent.Builder fillEventBuilder = new DecoEvent.Builder(100.0F);
		fillEventBuilder.setIndex(progressSeriesIndex);
		// The fill starts one second after being queued and animates the progress series up to
		// 100.
		fillEventBuilder.setDelay(1000L);
		fillEventBuilder.setListener(new DecoEvent.ExecuteEventListener() {
			
			@Override
			public void onEventStart(DecoEvent activeEvent) {
				
			}
			
			@Override
			public void onEventEnd(DecoEvent activeEvent) {
				// Navigation runs only after the fill has finished, so the arc is seen reaching
				// 100 before the screen changes.
				openHomeScreen();
			}
		});
		arcView.addEvent(fillEventBuilder.build());
	}
	
	@Override
	protected void applyPowerSettings() {

		// The profile write does not wait for the animation, so the settings change while the arc
		// is still filling.
		startArcAnimation();
		writePowerProfile();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_mode_extreme_apply);
		
		
		firstLabel = findViewById(R.id.ist);
		secondLabel = findViewById(R.id.sec);
		thirdLabel = findViewById(R.id.thi);
		fourthLabel = findViewById(R.id.fou);
		fifthLabel = findViewById(R.id.fif);
		firstIcon = findViewById(R.id.istpic);
		secondIcon = findViewById(R.id.secpic);
		thirdIcon = findViewById(R.id.thipic);		
		fourthIcon = findViewById(R.id.foupic);
		fifthIcon = findViewById(R.id.fifthpic);

		completionText = findViewById(R.id.completion);
		arcView = findViewById(R.id.dynamicArcView2);
		
		// This call comes last, so every view field above is bound before any animation code reads
		// it.
		tryApplyPowerSettings();
	}

}
