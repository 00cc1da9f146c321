/*
 * Shows a list of match events in two side-by-side columns, local and visitante, in two variants:
 * a lite block with only high-priority events and a full block with all of them. Each add or put
 * method updates the shared events list and rebuilds both variants through generateViews. The
 * rebuild is skipped while the lite block still measures zero wide, so onAttachedToWindow posts
 * another one for after layout. refreshState shows exactly one block according to littleMode.
 * Tapping the button or the main body goes through onClick and setLittleMode, which flip
 * littleMode and either rotate the button (API 12+) or swap its image.
 */
package com.ue.projects.deportes.lite.controls;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.datatypes.HighLightItem;

import java.util.ArrayList;

public class HighLightsView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Button that reflects the mode: it is rotated by ±180 degrees on API 12+ when animated, and
	 * otherwise gets the up or down image.
	 */
	ImageView highlightsButton;
	private ArrayList<HighLightItem> events;
	private LinearLayout mainLayoutLite;
	private LinearLayout localLayoutLite;
	private LinearLayout visitanteLayoutLite;
	private LinearLayout mainLayoutFull;
	private LinearLayout localLayoutFull;
	private LinearLayout visitanteLayoutFull;
	private View mainBodyBlock;
	/**
	 * True while the lite block is visible and the full block is gone; isHidden reports this same
	 * flag.
	 */
	private boolean littleMode = true;
	/**
	 * Cleared while a rotation started by onClick is running, so taps during the animation are
	 * ignored.
	 */
	private boolean isClickAvailable = true;
	
	public HighLightsView(Context context) {
		super(context);
		init(null, 0);
	}
	
	public HighLightsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}
	
	public HighLightsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	/**
	 * Inflates into this view itself, which is why the following findViewById calls can resolve
	 * the children; the button and the main body share this view's onClick. The events list is
	 * created here, so the add and put methods can run before the view is attached.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		
		// Inflate layout
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.custom_highlights_view, this);
		
		//Pull out objects
		highlightsButton = (ImageView) findViewById(R.id.custom_highlights_button);
		highlightsButton.setOnClickListener(this);
		mainLayoutLite = (LinearLayout) findViewById(R.id.custom_highlights_block_lite);
		localLayoutLite = (LinearLayout) findViewById(R.id.custom_highlights_local_block_lite);
		visitanteLayoutLite = (LinearLayout) findViewById(R.id.custom_highlights_visitante_block_lite);
		mainLayoutFull = (LinearLayout) findViewById(R.id.custom_highlights_block_full);
		localLayoutFull = (LinearLayout) findViewById(R.id.custom_highlights_local_block_full);
		visitanteLayoutFull = (LinearLayout) findViewById(R.id.custom_highlights_visitante_block_full);
		mainBodyBlock = findViewById(R.id.custom_highlights_main_block);
		mainBodyBlock.setOnClickListener(this);
		events = new ArrayList<HighLightItem>();
	}
	
	@Override
	protected void onAttachedToWindow() {
		if (mainLayoutLite != null) {
			// al unirse a la ventana aun no esta medida: se generan tras el layout
			post(new Runnable() { public void run() { generateViews(mainLayoutLite.getMeasuredWidth()); } });
		}
		// Applies the current littleMode visibility before the view is first drawn, because the
		// posted rebuild only fills the columns.
		refreshState();
		super.onAttachedToWindow();
	}
	
	/**
	 * Appends one event and rebuilds every row from scratch rather than adding one; if the view is
	 * not measured yet (width 0), nothing is built now and the rebuild posted on attach covers it.
	 */
	public void addHighLight(HighLightItem item) {
		events.add(item);
		if (mainLayoutLite != null) {
			generateViews(mainLayoutLite.getMeasuredWidth());
		}
		refreshState();			
	}
	
	public void addHighLight(ArrayList<HighLightItem> items) {
		events.addAll(items);		
		if (mainLayoutLite != null) {
			generateViews(mainLayoutLite.getMeasuredWidth());
		}
		refreshState();			
	}
	
	/**
	 * Replaces all events with one; the put variants differ from the add variants only by clearing
	 * the list first.
	 */
	public void putHighLight(HighLightItem item) {
		events.clear();
		events.add(item);
		if (mainLayoutLite != null) {
			generateViews(mainLayoutLite.getMeasuredWidth());
		}
		refreshState();			
	}
	
	public void putHighLight(ArrayList<HighLightItem> items) {
		events.clear();
		events.addAll(items);		
		if (mainLayoutLite != null) {
			generateViews(mainLayoutLite.getMeasuredWidth());
		}
		refreshState();			
	}
	
	/**
	 * The width is only tested against zero, as a sign that layout has happened, and is not
	 * otherwise used. All four columns are emptied first and each event is inflated four times,
	 * because an inflated View can sit in only one parent column.
	 */
	private void generateViews(int globalLayoutWidth) {
		if (globalLayoutWidth != 0) {
			localLayoutLite.removeAllViews();
			visitanteLayoutLite.removeAllViews();
			localLayoutFull.removeAllViews();
			visitanteLayoutFull.removeAllViews();
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int itemsAddedLite = 0;
			int itemsAddedFull = 0;
			for (HighLightItem item : events) {							
				View itemViewLocalLite = getHighLightItemView(li, item);
				View itemViewVisitanteLite = getHighLightItemView(li, item); 
				View itemViewLocalFull = getHighLightItemView(li, item);
				View itemViewVisitanteFull = getHighLightItemView(li, item); 

				// getHighLightItemView returns null only for a team that is not local, visitante
				// or indeterminate, so such events are silently skipped.
				if (itemViewLocalLite != null && itemViewVisitanteLite != null && itemViewLocalFull != null && itemViewVisitanteFull != null) {
					// An indeterminate event uses the local layout on both sides and stays visible
					// in both columns, so it spans the row instead of belonging to one team.
					if (item.getTeam() == HighLightItem.TEAM_INDETERMINATE) {
						itemViewVisitanteLite.setVisibility(View.VISIBLE);
						itemViewLocalLite.setVisibility(View.VISIBLE);
						itemViewVisitanteFull.setVisibility(View.VISIBLE);
						itemViewLocalFull.setVisibility(View.VISIBLE);
						if (item.hasHighPriority()) {
							localLayoutLite.addView(itemViewLocalLite);
							visitanteLayoutLite.addView(itemViewVisitanteLite);
							++itemsAddedLite;
						}
						localLayoutFull.addView(itemViewLocalFull);
						visitanteLayoutFull.addView(itemViewVisitanteFull);
						++itemsAddedFull;
					} else {
						View dividerLLite = itemViewLocalLite.findViewById(R.id.custom_highlights_divider);
						View dividerVLite = itemViewVisitanteLite.findViewById(R.id.custom_highlights_divider);
						View textLLite = itemViewLocalLite.findViewById(R.id.custom_hightlights_item_name);
						View textVLite = itemViewVisitanteLite.findViewById(R.id.custom_hightlights_item_name);
						View iconLLite = itemViewLocalLite.findViewById(R.id.custom_hightlights_item_icon);
						View iconVLite = itemViewVisitanteLite.findViewById(R.id.custom_hightlights_item_icon);
						View dividerLFull = itemViewLocalFull.findViewById(R.id.custom_highlights_divider);
						View dividerVFull = itemViewVisitanteFull.findViewById(R.id.custom_highlights_divider);
						View textLFull = itemViewLocalFull.findViewById(R.id.custom_hightlights_item_name);
						View textVFull = itemViewVisitanteFull.findViewById(R.id.custom_hightlights_item_name);
						View iconLFull = itemViewLocalFull.findViewById(R.id.custom_hightlights_item_icon);
						View iconVFull = itemViewVisitanteFull.findViewById(R.id.custom_hightlights_item_icon);
						// A divider is shown only when its column already has a row, so the first
						// row has none; checking the local column is enough because rows are
						// always added to both columns in pairs.
						if (localLayoutLite.getChildCount() != 0) {
							if (dividerLLite != null) {
								dividerLLite.setVisibility(View.VISIBLE);
							}
							if (dividerVLite != null) {
								dividerVLite.setVisibility(View.VISIBLE);
							}
						}
						if (localLayoutFull.getChildCount() != 0) {
							if (dividerLFull != null) {
								dividerLFull.setVisibility(View.VISIBLE);
							}
							if (dividerVFull != null) {
								dividerVFull.setVisibility(View.VISIBLE);
							}
						}
						// The other side's row is still added, with its icon and text INVISIBLE
						// rather than GONE, so it keeps its height and the two columns stay
						// aligned row by row.
						if (item.getTeam() == HighLightItem.TEAM_LOCAL) {
							iconVLite.setVisibility(View.INVISIBLE);
							textVLite.setVisibility(View.INVISIBLE);
							iconVFull.setVisibility(View.INVISIBLE);
							textVFull.setVisibility(View.INVISIBLE);
						} else if (item.getTeam() == HighLightItem.TEAM_VISITANTE) {
							iconLLite.setVisibility(View.INVISIBLE);
							textLLite.setVisibility(View.INVISIBLE);
							iconLFull.setVisibility(View.INVISIBLE);
							textLFull.setVisibility(View.INVISIBLE);
						}
						// The lite variant keeps only high-priority events, while every event goes
						// to the full variant.
						if (item.hasHighPriority()) {
							localLayoutLite.addView(itemViewLocalLite);
							visitanteLayoutLite.addView(itemViewVisitanteLite);
							++itemsAddedLite;
						}
						localLayoutFull.addView(itemViewLocalFull);
						visitanteLayoutFull.addView(itemViewVisitanteFull);
						++itemsAddedFull;
					}
				}
			}
			
			// If no event is high priority, the lite columns get a placeholder pair instead. For
			// example, three low-priority events give three rows in full and only the placeholder
			// in lite.
			if (itemsAddedLite == 0) {
				View itemViewLLite = getHighLightItemView(li, new HighLightItem(HighLightItem.TYPE_GOAL, getResources().getString(R.string.comentarios_sin_goles), "", HighLightItem.TEAM_LOCAL));
				View itemViewVLite = getHighLightItemView(li, new HighLightItem(HighLightItem.TYPE_GOAL, getResources().getString(R.string.comentarios_sin_goles), "", HighLightItem.TEAM_VISITANTE));
				if (itemViewLLite != null && itemViewVLite != null) {
					localLayoutLite.addView(itemViewLLite);
					visitanteLayoutLite.addView(itemViewVLite);
				}
			}
			
			if (itemsAddedFull == 0) {
				// The full placeholder text depends on littleMode at build time; toggling the mode
				// calls only refreshState, so the text stays as built until the next rebuild.
				View itemViewLFull = getHighLightItemView(li, new HighLightItem(HighLightItem.TYPE_GOAL, getResources().getString(littleMode ? R.string.comentarios_sin_goles : R.string.comentarios_sin_eventos), "", HighLightItem.TEAM_LOCAL));
				View itemViewVFull = getHighLightItemView(li, new HighLightItem(HighLightItem.TYPE_GOAL, getResources().getString(littleMode ? R.string.comentarios_sin_goles : R.string.comentarios_sin_eventos), "", HighLightItem.TEAM_VISITANTE));
				if (itemViewLFull != null && itemViewVFull != null) {
					localLayoutFull.addView(itemViewLFull);
					visitanteLayoutFull.addView(itemViewVFull);
				}
			}
		}
	}
	
	private void refreshState() {
		if (littleMode) {
			mainLayoutLite.setVisibility(View.VISIBLE);
			mainLayoutFull.setVisibility(View.GONE);
		} else{
			mainLayoutLite.setVisibility(View.GONE);
			mainLayoutFull.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Picks the local layout for local and indeterminate teams and the visitante layout for
	 * visitante, inflating with no parent so the caller decides the column. An unknown type gets
	 * the platform delete icon. A minute that is not blank after trimming is appended with a
	 * quote, so a name "X" with minute "45" reads "X 45'".
	 */
	private View getHighLightItemView(LayoutInflater inflater, HighLightItem item) {
		View v = null;
		if (item.getTeam() == HighLightItem.TEAM_LOCAL || item.getTeam() == HighLightItem.TEAM_INDETERMINATE) {
			v = inflater.inflate(R.layout.custom_highlights_item_view_local, null);		
		} else if (item.getTeam() == HighLightItem.TEAM_VISITANTE) {
			v = inflater.inflate(R.layout.custom_highlights_item_view_visitante, null);
		}
		if (v == null) {
			return null;
		} else {		
			TextView text = (TextView) v.findViewById(R.id.custom_hightlights_item_name);
			ImageView icon = (ImageView) v.findViewById(R.id.custom_hightlights_item_icon);
			switch (item.getType()) {
			case HighLightItem.TYPE_GOAL:
				icon.setImageResource(R.drawable.ic_soccer_ball);
				break;
			case HighLightItem.TYPE_YELLOW_CARD:
				icon.setImageResource(R.drawable.ic_amarilla);
				break;
			case HighLightItem.TYPE_RED_CARD:
				icon.setImageResource(R.drawable.ic_roja);
				break;
			case HighLightItem.TYPE_SUBSTITUTION:
				icon.setImageResource(R.drawable.ic_cambio);
				break;	
			default:
				icon.setImageResource(android.R.drawable.ic_delete);
				break;
			}
			String texto = item.getName();
			if (!TextUtils.equals(item.getMinute().trim(), "")) {
				texto = texto + " " + item.getMinute() + "'";
			}
			text.setText(texto);
		}
		return v;
	}
	
	/**
	 * Does nothing when the mode is unchanged. Otherwise it applies visibility, then on API 12+
	 * with animateButton rotates the button relative to its current rotation (-180 towards lite,
	 * +180 towards full); in every other case it sets a fixed down or up image.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public void setLittleMode(boolean littleMode, boolean animateButton) {
		if (this.littleMode != littleMode) {
			this.littleMode = littleMode;
			refreshState();
			if (littleMode) {
				if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.HONEYCOMB_MR1) {
					if (animateButton) {
						highlightsButton.animate().rotationBy(-180.0f);
					} else {
						highlightsButton.setImageResource(R.drawable.highlight_button_down);
					}
				} else { 
					highlightsButton.setImageResource(R.drawable.highlight_button_down);
				}
			} else {
				if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.HONEYCOMB_MR1) {
					if (animateButton) {
						highlightsButton.animate().rotationBy(180.0f);
					} else {
						highlightsButton.setImageResource(R.drawable.highlight_button_up);
					}
				} else { 
					highlightsButton.setImageResource(R.drawable.highlight_button_up);
				}
			}			
		}
	}
	
	/**
	 * True while only the lite block is shown, that is, while the full list is hidden.
	 */
	public boolean isHidden() {
		return littleMode;
	}

	/**
	 * Any tap on the button or the main body flips the mode. The rotation listener clears
	 * isClickAvailable when the rotation starts and sets it again at its end, so taps during the
	 * animation are dropped; on older APIs only the image changes.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	public void onClick(View v) {
		if (isClickAvailable) {
			setLittleMode(!littleMode, true);
			if (littleMode) {
				if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.HONEYCOMB_MR1) {
					highlightsButton.animate().rotationBy(-180.0f).setListener(new Animator.AnimatorListener() {
						
						@Override
						public void onAnimationStart(Animator animation) {							
							isClickAvailable = false;						
						}
						
						@Override
						public void onAnimationRepeat(Animator animation) {
						}
						
						@Override
						public void onAnimationEnd(Animator animation) {
							isClickAvailable = true;
						}
						
						@Override
						public void onAnimationCancel(Animator animation) {
						}
					});
				} else { 
					highlightsButton.setImageResource(R.drawable.highlight_button_down);
				}
			} else {
				if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.HONEYCOMB_MR1) {
					highlightsButton.animate().rotationBy(180.0f).setListener(new Animator.AnimatorListener() {
						
						@Override
						public void onAnimationStart(Animator animation) {							
							isClickAvailable = false;						
						}
						
						@Override
						public void onAnimationRepeat(Animator animation) {
						}
						
						@Override
						public void onAnimationEnd(Animator animation) {
							isClickAvailable = true;
						}
						
						@Override
						public void onAnimationCancel(Animator animation) {
						}
					});
				} else { 
					highlightsButton.setImageResource(R.drawable.highlight_button_up);
				}
			}	
		}
	}


}
