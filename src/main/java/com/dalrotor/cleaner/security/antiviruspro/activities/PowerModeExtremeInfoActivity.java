/*
 * Shows how much extra battery time the extreme mode is estimated to add and lists what it will
 * change, then sends the user to the extreme apply screen. The gain is the difference between hour
 * and minute strings passed as intent extras, converted to whole hours and leftover minutes. A
 * fixed fallback applies when the extras are missing, unparsable or equal. List rows arrive one
 * per second through main-thread handlers that call addItem. addItem appends to the list held by
 * the adapter and notifies the adapter, so the new row animates in.
 */
package com.dalrotor.cleaner.security.antiviruspro.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.adapters.PowerItemAdapter;
import com.dalrotor.cleaner.security.antiviruspro.model.LabelEntry;

import ui.recycler.item.animators.InterpolatedItemAnimator;
import ui.recycler.item.animators.ListItemAnimator;

import java.util.ArrayList;
import java.util.List;

public class PowerModeExtremeInfoActivity extends Activity{
	
	
	Button applyButton;
	TextView addedTimeText;
	TextView addedTimeDetailText;
	RecyclerView recyclerView;
	int minuteDifference;
	int hourDifference;

	

	//for cards
	List<LabelEntry> items;
	/**
	 * The adapter holds the same list instance as items, so rows are added by appending to items
	 * and then notifying the adapter.
	 */
	PowerItemAdapter adapter;
	
	
	
	/**
	 * Callers pass 0 to 5 in posting order. Because the list starts empty, position always matches
	 * the new entry's index in items.
	 */
	public void addItem(String line,int position) {
		
		LabelEntry entry = new LabelEntry();
		
		entry.setText(line);
		items.add(entry);

		
		// Notifying a single insert, instead of a full data change, lets the item animator play
		// the add animation for just this row.
		adapter.notifyItemInserted(position);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// extras is null when the activity is started without any, and the try block below then
		// throws into the fallback.
		Bundle extras = getIntent().getExtras();
		
		setContentView(R.layout.power_mode_extreme_info);
		applyButton = findViewById(R.id.applied);
		addedTimeText = findViewById(R.id.addedtime);
		addedTimeDetailText = findViewById(R.id.addedtimedetail);

		try{
		// Non-digits are stripped before parsing, so "10 h" parses as 10. An extra with no digits
		// leaves an empty string, and parsing it throws.
		hourDifference = Integer.parseInt(extras.getString("hour").replaceAll("[^0-9]", "")) - Integer.parseInt(extras.getString("hournormal").replaceAll("[^0-9]", ""));
		minuteDifference = Integer.parseInt(extras.getString("minutes").replaceAll("[^0-9]", "")) - Integer.parseInt(extras.getString("minutesnormal").replaceAll("[^0-9]", ""));
		// The gain in minutes, shown as whole hours and the minutes left over.
		minuteDifference += hourDifference * 60;
		// Example: hours 10 - 7 = 3 and minutes 15 - 40 = -25, so the total is -25 + 180 = 155
		// minutes, which gives 2 h 35 m. A negative total truncates toward zero, so -30 gives 0 h
		// and -30 m.
		hourDifference = minuteDifference / 60;
		minuteDifference = minuteDifference % 60;
		}
		catch(Exception e){
			// Any failure here, such as a null bundle, a missing key or a bad number, falls back
			// to 4 h 7 m.
			hourDifference = 4;
			minuteDifference = 7;
		}
		
		// A gain of exactly zero also falls back to the same values, so the screen never shows +0
		// h 0 m.
		if(hourDifference==0&&minuteDifference==0){
			hourDifference = 4;
			minuteDifference = 7;
		}
		
		// Minutes are shown as absolute values, so a negative remainder reads as a plain number.
		// In this first label the hour keeps its sign.
		addedTimeText.setText("(+"+hourDifference+" h "+Math.abs(minuteDifference)+" m)");
		addedTimeDetailText.setText(getString(R.string.extended_battery_up_to) +" "+ Math.abs(hourDifference)+"h "+ Math.abs(minuteDifference)+"m");
		
		applyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PowerModeExtremeInfoActivity.this, PowerModeExtremeApplyActivity.class);
				startActivity(intent);
				// finish removes this screen, so pressing Back on the apply screen does not come
				// back here.
				finish();
				
			}
		});
		
		
		
		//for cards
		items = new ArrayList<LabelEntry>();

		recyclerView = findViewById(R.id.recycler_view);
		
		recyclerView.setItemAnimator(new ListItemAnimator());
        recyclerView.getItemAnimator().setAddDuration(200L);
        
        

        adapter = new PowerItemAdapter(items);
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        

        // This call replaces the animator set above, so the overshoot animator is the one in
        // effect when rows are added.
        recyclerView.setItemAnimator(new InterpolatedItemAnimator(new OvershootInterpolator(1f)));
        recyclerView.computeHorizontalScrollExtent();

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        
        
        

		
		// Add the list entries one per second
        new Handler().postDelayed(new Runnable() {
    		
    		// Each Handler is created on the main thread, so these runnables run there in delay
    		// order, 1 to 6 seconds after onCreate. The positions 0 to 5 match the list size at
    		// each call.
    		@Override
    		public void run() {
    			
    			addItem(getString(R.string.cpu_scanner1u),0);
    	        			
    		}
    	}, 1000);
        
        new Handler().postDelayed(new Runnable() {
    		
    		@Override
    		public void run() {
    			
    			addItem(getString(R.string.cpu_scanner2),1);
    			
    			
    		}
    	}, 2000);
        
        new Handler().postDelayed(new Runnable() {
    		
    		@Override
    		public void run() {
    			
    			addItem(getString(R.string.cpu_scanner3),2);

    		}
    	}, 3000);

        
        new Handler().postDelayed(new Runnable() {
    		
    		@Override
    		public void run() {
    			
    			addItem(getString(R.string.cpu_scanner5),3);

    		}
    	}, 4000);

        new Handler().postDelayed(new Runnable() {
    		
    		@Override
    		public void run() {
    			
    			addItem(getString(R.string.cpu_scanner6),4);
    			
    			
    		}
    	}, 5000);

        new Handler().postDelayed(new Runnable() {
    		
    		@Override
    		public void run() {
    			
    			addItem(getString(R.string.cpu_scanner4),5);
    			
    		}
    	}, 6000);
	}

}
