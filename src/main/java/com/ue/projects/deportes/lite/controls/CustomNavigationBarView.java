/*
 * A navigation bar that inflates its own layout and sets its look from XML attributes. On the main
 * view it shows a menu icon and a tools button; elsewhere it shows a back icon and, optionally, a
 * refresh button. Clicks on the left block and the right button go to one
 * OnCustomNavigationBarListener. Public methods let the screen spin the refresh icon, slide an
 * offline notice in or out, toggle the bottom divider, and set the sport image and competition
 * title.
 */
package com.ue.projects.deportes.lite.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.datatypes.StaticDeportesData;

public class CustomNavigationBarView extends RelativeLayout implements View.OnClickListener {

	public interface OnCustomNavigationBarListener {
		public void onCustomNavigationBarLeftClick();
		public void onCustomNavigationBarRightClick();
	}

	private TextView title;
	private TextView competicionTitle;
	private ImageView backIcon;
	private ImageView menuIcon;
	private ImageView rightButton;
	private ImageView deporteImage;
	private View lineDownBlock;
	private View leftBlock;
	private View connectivityLine;
	private ImageView rightButtonRefreshView;

	/**
	 * These initial values are replaced in init. The attribute defaults there differ: isOnMainView
	 * is false and lineDownVisible is true.
	 */
	private boolean isOnMainView = true;
	private boolean lineDownVisible = false;
	private boolean titleVisible = false;
	private boolean rightButtonRefresh = false;
	private String titleText = "";

	private OnCustomNavigationBarListener listener;
	
	/**
	 * Taken from the platform's medium animation time and used for the connectivity line slide.
	 */
	private long mShortAnimationDuration;

	/**
	 * Kept so a later refreshAnimation(false) can cancel the spin that is running.
	 */
	private RotateAnimation mRefreshAnimation;

	public CustomNavigationBarView(Context context) {
		super(context);
		init(null, 0);
	}

	public CustomNavigationBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CustomNavigationBarView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	/**
	 * All three constructors call this. With null attrs, obtainStyledAttributes yields the
	 * defaults passed to each getter below.
	 */
	private void init(AttributeSet attrs, int defStyle) {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout's children here, which is why
		// findViewById below can find them.
		inflater.inflate(R.layout.custom_navigation_bar, this);

		// Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomNavigationBarView, defStyle, 0);
		isOnMainView = a.getBoolean(R.styleable.CustomNavigationBarView_isOnMainView, false);
		lineDownVisible = a.getBoolean(R.styleable.CustomNavigationBarView_lineDownVisible, true);
		titleVisible = a.getBoolean(R.styleable.CustomNavigationBarView_titleVisible, false);
		titleText = a.getString(R.styleable.CustomNavigationBarView_titleText);
		rightButtonRefresh = a.getBoolean(R.styleable.CustomNavigationBarView_rightButtonRefresh, false);
		a.recycle();

		// LoadViews
		title = (TextView)findViewById(R.id.custom_bar_title);
		competicionTitle = (TextView)findViewById(R.id.custom_bar_competicion_title);
		backIcon = (ImageView)findViewById(R.id.custom_bar_back_icon);
		menuIcon = (ImageView)findViewById(R.id.custom_bar_menu_icon);
		rightButton = (ImageView)findViewById(R.id.custom_bar_right_icon);
		rightButtonRefreshView = (ImageView)findViewById(R.id.custom_bar_right_icon_refresh);
		deporteImage = (ImageView)findViewById(R.id.custom_bar_image_deporte);
		leftBlock = findViewById(R.id.custom_bar_left_block);
		// The left block gets the click listener and is clickable in both modes.
		leftBlock.setOnClickListener(this);
		
		if( isOnMainView ){
			backIcon.setVisibility(View.GONE);
			menuIcon.setVisibility(View.VISIBLE);

			rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageResource(R.drawable.ic_tools);
			rightButton.setOnClickListener(this);
			leftBlock.setClickable(true);
		} else {
			// Off the main view, the right button is wired only when rightButtonRefresh is set.
			// Otherwise it is hidden and never triggers onCustomNavigationBarRightClick.
			if( rightButtonRefresh ){
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setImageResource(R.drawable.ic_refresh_rojo);
				rightButton.setOnClickListener(this);
			} else {
				rightButton.setVisibility(View.GONE);
			}
			backIcon.setVisibility( View.VISIBLE );
			menuIcon.setVisibility(View.GONE);
			
			leftBlock.setClickable(true);
		}
		
		title.setTypeface( StaticDeportesData.getRobotoLight(getContext()) );
		
		// getString returns null when the attribute is absent, so an empty title is used instead.
		if( titleText == null )
			titleText = "";
		
		title.setText( titleText );
		
		
		if( titleVisible )
			title.setVisibility(View.VISIBLE);
		else
			title.setVisibility(View.GONE);
		
		
		competicionTitle.setTypeface( StaticDeportesData.getRobotoLight(getContext()) );
		
		lineDownBlock = findViewById(R.id.custom_bar_line_down);
		connectivityLine = findViewById(R.id.custom_bar_connectivity_off_info);
		
		if( lineDownVisible )
			lineDownBlock.setVisibility( View.VISIBLE );
		else
			lineDownBlock.setVisibility( View.GONE );
		
		mShortAnimationDuration = getResources().getInteger(
				android.R.integer.config_mediumAnimTime);
	}

	/**
	 * Animar el icono de refrescar
	 */
	public void refreshAnimation(boolean animate){
		// Does nothing unless the bar was declared with rightButtonRefresh.
		if( rightButtonRefresh ){
			if( animate ){
				// The spin turns 0 to 360 degrees around the view's centre every 2000 ms, linearly
				// and forever. It runs on the overlay view while the real button's image is
				// cleared.
				mRefreshAnimation = new RotateAnimation(
						0, 
						360,
						RotateAnimation.RELATIVE_TO_SELF, 
						0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 
						0.5f );
				mRefreshAnimation.setRepeatMode( RotateAnimation.RESTART );
				mRefreshAnimation.setRepeatCount( RotateAnimation.INFINITE );
				mRefreshAnimation.setDuration( 2000 );
				mRefreshAnimation.setInterpolator(new LinearInterpolator());

				rightButton.setImageDrawable( null );
				rightButtonRefreshView.setVisibility( View.VISIBLE );
				rightButtonRefreshView.setImageResource(R.drawable.ic_refresh_rojo);
				rightButtonRefreshView.setBackgroundDrawable(null);
				rightButtonRefreshView.startAnimation(mRefreshAnimation);
			} else {
				// Stopping cancels the spin, puts the icon back on the real button and hides the
				// overlay.
				if( mRefreshAnimation != null ){
					mRefreshAnimation.cancel();
					mRefreshAnimation = null;
				}
				rightButton.setImageResource(R.drawable.ic_refresh_rojo);
				rightButtonRefreshView.setBackgroundDrawable(null);
				rightButtonRefreshView.setImageDrawable(null);
				rightButtonRefreshView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Mostrar la linea de off de conectividad
	 */
	public void showConnectivityLine(boolean show){
		// Showing also restarts when the line is visible but still animating, for example mid
		// slide-out, so a running hide is replaced by a slide-in. The slide-in moves the line from
		// one own height above into place.
		if( show && (connectivityLine.getVisibility() != View.VISIBLE || connectivityLine.getAnimation() != null) ){
			connectivityLine.setVisibility(View.VISIBLE);
			TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
					Animation.RELATIVE_TO_SELF, 0);
			anim.setDuration(mShortAnimationDuration);
			connectivityLine.startAnimation(anim);
		} else if( !show && connectivityLine.getVisibility() == View.VISIBLE ){
			TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, -1);
			anim.setDuration(mShortAnimationDuration);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					connectivityLine.setVisibility(View.GONE);
				}
			});
			connectivityLine.startAnimation(anim);
		}
	}

	/**
	 * Mostrar el linea divisora inferior del navigation bar
	 */
	public void showLineDown( boolean show ){
		lineDownVisible = show;
		lineDownBlock.setVisibility( lineDownVisible ? View.VISIBLE : View.GONE );
	}

	/**
	 * Conocer el estado de la linea de conectividad
	 */
	public boolean isConnectivityLineVisible(){
		return connectivityLine.getVisibility() == View.VISIBLE;
	}

	/**
	 * Colocar la imagen del deporte.
	 */
	public void setImageForDeporte( String idDeporte ){
		// The drawable is looked up by a name equal to idDeporte; getIdentifier returns 0 when no
		// drawable has that name.
		int id = getResources().getIdentifier( idDeporte, "drawable",  getContext().getPackageName() );
		deporteImage.setImageResource( id );
	}

	/**
	 * Nombre de la competicion
	 */
	public void setCompeticionTitle( String competicion ){
		competicionTitle.setText( competicion );
	}

	/**
	 * Asocia el escuchador
	 */
	public void setOnCustomNavigationBarListener( OnCustomNavigationBarListener listener ){
		this.listener = listener;
	}

	/**
	 * Removido el escuchador del NavigationBar
	 */
	public void removeOnCustomNavigationBarListener(){
		this.listener = null;
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped while no listener is set. The clicked view's id picks which callback
		// runs.
		if( listener != null ){
			switch( v.getId() ){
			case R.id.custom_bar_left_block:
				listener.onCustomNavigationBarLeftClick();
				break;
			case R.id.custom_bar_right_icon:
				listener.onCustomNavigationBarRightClick();
				break;
			}
		}
	}
}
