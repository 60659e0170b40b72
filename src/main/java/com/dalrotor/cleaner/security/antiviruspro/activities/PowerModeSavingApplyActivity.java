/*
 * Runs the power-saving apply screen. applyPowerSettings creates an ad loader and animates a
 * DecoView arc to 100, and four status rows light up at set thresholds as it fills. When the fill
 * ends, the screen asks the loader to show an ad. The saving profile is written, and the user
 * returned to main, only inside onComplete, the loader's completion callback. The shown flow has
 * two steps that must stay in order: the animation finishes before the ad is requested, and the ad
 * completes before the settings change.
 */
package com.dalrotor.cleaner.security.antiviruspro.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.dalrotor.cleaner.security.antiviruspro.R;

import app.ads.AdManager;

public class PowerModeSavingApplyActivity extends PowerSettingsActivity implements AdManager.CompletionListener{
	TextView firstLabel;
	TextView secondLabel;
	TextView thirdLabel;
	TextView fourthLabel;
	TextView completionText;
	ImageView firstIcon;
	ImageView secondIcon;
	ImageView thirdIcon;
	ImageView fourthIcon;
	DecoView arcView;
	/**
	 * Set in startArcAnimation before the fill event is queued; the fill's end handler calls
	 * showAd on it.
	 */
	AdManager adLoader;


	
	
	
	/**
	 * The snapshot is taken first so it holds the values from before the change. It then sets mode
	 * 1, turns rotation, sync and Bluetooth off, and sets brightness to 30, leaving Wi-Fi
	 * unchanged.
	 */
	private void writePowerProfile(){		
		
		
		

		saveSystemState();
		powerState.setMode(1);		
		setAutoRotation(false);
		setBrightness(30);
		setSyncState(false);
		setBluetoothState(false);
	

	}
	
	

	
	private void startArcAnimation(){
		
		// Passing this activity as the listener routes the loader's completion to onComplete
		// below.
		adLoader = new AdManager(this, "VHunterAds-PowerOnReceiver", this, true);
		

		

		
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
		
		

		// The returned index ties the fill event to the progress series only.
		int progressSeriesIndex = arcView.addSeries(seriesItem3);
		
		

		seriesItem3.addArcSeriesItemListener(new SeriesItem.SeriesItemListener() {
			@Override
			public void onSeriesItemAnimationProgress(float percentComplete, float currentPosition) {
				// currentPosition runs from 0 to 100 and is shown truncated. For example, 91.8
				// shows "91%" and falls in the 90 to 100 band, which whitens the fourth row.
				float percentFilled = currentPosition;
				int perc = (int) percentFilled;
				completionText.setText(perc+"%");
				
				
				
						
						// Only one band matches per callback, and rows lit earlier are never
						// reset. Below 10, no row changes.
						if(percentFilled>=10 && percentFilled < 50){
							firstLabel.setTextColor(getResources().getColor(R.color.textNormal));
							firstIcon.setImageResource(R.drawable.power_item_white);
						}
						else if(percentFilled >= 50 && percentFilled < 75){
							secondLabel.setTextColor(getResources().getColor(R.color.textNormal));
							secondIcon.setImageResource(R.drawable.power_item_white);
							}
						
						
						else if(percentFilled >= 75 && percentFilled < 90){
							thirdLabel.setTextColor(getResources().getColor(R.color.textNormal));
							thirdIcon.setImageResource(R.drawable.power_item_white);
							}
						else if(percentFilled >= 90 && percentFilled <= 100){
							fourthLabel.setTextColor(getResources().getColor(R.color.textNormal));
							fourthIcon.setImageResource(R.drawable.power_item_white);
							}
				
				
			}

			@Override
			public void onSeriesItemDisplayProgress(float percentComplete) {
				// Ignore
			}
		});
		
		
		// A show event with zero delay and duration makes the arcs visible at once, before the
		// delayed fill.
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
		
		// Fill the progress arc, then show the ad
		DecoEvent.Builder fillEventBuilder = new DecoEvent.Builder(100.0F);
		fillEventBuilder.setIndex(progressSeriesIndex);
		fillEventBuilder.setDelay(1000L);
		fillEventBuilder.setListener(new DecoEvent.ExecuteEventListener() {
			
			@Override
			public void onEventStart(DecoEvent activeEvent) {
				
			}
			
			@Override
			public void onEventEnd(DecoEvent activeEvent) {
				// The profile write waits for onComplete from the loader, not for this event.
				adLoader.showAd();
			}
		});
		arcView.addEvent(fillEventBuilder.build());
	}
	/**
	 * Writes the saving profile and then leaves for main, so the settings change only once the
	 * loader reports completion.
	 */
	@Override
	public void onComplete() {
		
		writePowerProfile();
		returnToMain();
		
	}

	@Override
	protected void applyPowerSettings() {

		startArcAnimation();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_mode_saving_apply);
		
		
		firstLabel = findViewById(R.id.ist);
		secondLabel = findViewById(R.id.sec);
		thirdLabel = findViewById(R.id.thi);
		fourthLabel = findViewById(R.id.fou);
		firstIcon = findViewById(R.id.istpic);
		secondIcon = findViewById(R.id.secpic);
		thirdIcon = findViewById(R.id.thipic);		
		fourthIcon = findViewById(R.id.foupic);

		completionText = findViewById(R.id.completion);
		arcView = findViewById(R.id.dynamicArcView2);
		
		// Comes after every findViewById above, since the progress listener uses these fields.
		tryApplyPowerSettings();
	}

}
