/*
 * Renders a live basketball box score as two aligned tables: a names column and a grid of stat
 * values, with home players first and away players second. Each team's rows end with a totals row.
 * Data arrives through updateData, or is rendered in onResume from the last stored value.
 * populateData orders the players, loads the same sequence into a names adapter and a values
 * adapter, and inflates every row straight into the two layouts. Touch input from the scroll
 * detector and the ScrollFling runnable move both scroll views together. The form, progress and
 * error views are switched with fades.
 */
package com.ue.projects.deportes.lite.fragments.baloncesto;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ue.projects.deportes.lite.R;
import com.ue.projects.deportes.lite.controls.BidirectionalScrollDetector;
import com.ue.projects.deportes.lite.controls.ObservableHorizontalScrollView;
import com.ue.projects.deportes.lite.controls.ObservableVerticalScrollView;
import com.ue.projects.deportes.lite.controls.sectionablelist.SectionableArrayAdapter;
import com.ue.projects.deportes.lite.datatypes.baloncesto.EnvivoAlineacionJugadorBaloncesto;
import com.ue.projects.deportes.lite.datatypes.baloncesto.EnvivoDatosBaloncesto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Acts as its own scroll-detector listener, so drags and flings on the detector view arrive in
 * onScroll and onFling.
 */
public class EnvivoEstadisticasBaloncestoFragment extends Fragment implements
		BidirectionalScrollDetector.BidirectionalScrollDetectorListener {

	/**
	 * Row i of namesLayout and row i of valuesLayout come from the same list entry, so they stay
	 * paired only while both are filled from the same ordered list.
	 */
	private ViewGroup namesLayout, valuesLayout;
	/**
	 * Bound in onCreateView and handed out unchanged by getTableFooter; nothing else in this class
	 * reads it.
	 */
	private View footer;
	private ObservableHorizontalScrollView itemsScrollView;
	private ObservableVerticalScrollView verticalScrollView;
	private EnvivoDatosBaloncesto currentEnvivoDatos;
	private BidirectionalScrollDetector scrollDetector;
	/**
	 * Captured in onCreate and used by every row builder below, so populateData depends on
	 * onCreate having run first.
	 */
	private LayoutInflater inflater;
	/**
	 * Shared by onScroll and onFling, so a new drag can stop a fling that is still running.
	 */
	private ScrollFling mScrollFling;

	// Status
	private View mEstadisticasFormView;
	private View mEstadisticasStatusView;
	private View mEstadisticasErrorView;

	public static EnvivoEstadisticasBaloncestoFragment newInstance() {
		return new EnvivoEstadisticasBaloncestoFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflater passed to onCreateView is a parameter, while the row builders run later
		// from adapter callbacks and need this stored copy.
		inflater = getLayoutInflater(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.fragment_envivos_baloncesto_estadisticas, container,
				false);

		namesLayout = (ViewGroup) v
				.findViewById(R.id.estadisticas_baloncesto_names_block);
		valuesLayout = (ViewGroup) v
				.findViewById(R.id.estadisticas_baloncesto_items_block);
		footer = v.findViewById(R.id.estadisticas_baloncesto_table_footer);

		itemsScrollView = (ObservableHorizontalScrollView) v
				.findViewById(R.id.estadisticas_baloncesto_items_scroll);
		verticalScrollView = (ObservableVerticalScrollView) v
				.findViewById(R.id.estadisticas_baloncesto_vertical_scroll);
		// The vertical scroll view is given the names column as its content, which is why vertical
		// scrolling moves the names.
		verticalScrollView.setLayoutContent(namesLayout);

		mEstadisticasFormView = v.findViewById(R.id.estadisticas_body);
		mEstadisticasErrorView = v.findViewById(R.id.estadisticas_error);

		mEstadisticasStatusView = v.findViewById(R.id.estadisticas_status);
		scrollDetector = (BidirectionalScrollDetector) v
				.findViewById(R.id.estadisticas_baloncesto_scroll_detector);
		// Registers this fragment so onScroll and onFling get the detector's gestures.
		scrollDetector.setBidirectionalScrollListener(this);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// With no data stored yet, the error view is shown instead of an empty table.
		if (currentEnvivoDatos != null) {
			// A non-empty values layout means the table was built before, so it is rebuilt and
			// shown at once with no progress step.
			if (valuesLayout.getChildCount() != 0) {
				populateData();
				showForm();
			} else {
				showProgress();
				// On the first fill, the progress view is shown and the build runs 100 ms later on
				// the handler of the thread that called onResume.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						populateData();
						showForm();
					}
				}, 100);
			}
		} else {
			showErrorMessage();
		}
	}

	/**
	 * Always stores the data, even when the fragment is not attached, so a later onResume can
	 * render it. Rendering here touches the views bound in onCreateView, so it relies on those
	 * having been created.
	 */
	public void updateData(EnvivoDatosBaloncesto datos) {
		currentEnvivoDatos = datos;
		// When the fragment has no activity or is detached, the method only stores the data and
		// draws nothing.
		if (getActivity() != null && !isDetached()) {

			if (currentEnvivoDatos != null) {
				populateData();
				showForm();
			} else
				showErrorMessage();
		}
	}

	/**
	 * Builds each team's list with starters first, then the players not in the starter list. The
	 * home list, a null marker, the away list and a second null marker are then added to both
	 * adapters in that order. Every row view is built eagerly. Does nothing when no data is
	 * stored.
	 */
	private void populateData() {
		if (currentEnvivoDatos != null) {

			HeadersArrayAdapter headersAdapter = new HeadersArrayAdapter(
					getActivity(),
					R.layout.envivos_estadisticas_baloncesto_team_item_name);
			ArrayList<EnvivoAlineacionJugadorBaloncesto> playersHome = new ArrayList<EnvivoAlineacionJugadorBaloncesto>();
			ArrayList<EnvivoAlineacionJugadorBaloncesto> playersAway = new ArrayList<EnvivoAlineacionJugadorBaloncesto>();

			// The starters go in first, so the first getJugadoresTitulares(...).size() entries of
			// each list are the starters. The bench sorts below rely on that prefix length.
			playersHome.addAll(currentEnvivoDatos
					.getJugadoresTitulares(true));
			playersAway.addAll(currentEnvivoDatos
					.getJugadoresTitulares(false));

			// Sorts the home and away starters by position
			Collections.sort(playersHome,
					new Comparator<EnvivoAlineacionJugadorBaloncesto>() {

						@Override
						public int compare(EnvivoAlineacionJugadorBaloncesto j1,
								EnvivoAlineacionJugadorBaloncesto j2) {
							// Compares text forms with the arguments swapped, so the order is
							// descending by string, not by number. For example, positions 3 and 12
							// compare "12" with "3", and 3 is placed first.
							return String.valueOf(j2.getPosition()).compareTo(
									String.valueOf(j1.getPosition()));
						}

					});

			// Uses the same descending text order for the away starters.
			Collections.sort(playersAway,
					new Comparator<EnvivoAlineacionJugadorBaloncesto>() {

						@Override
						public int compare(EnvivoAlineacionJugadorBaloncesto j1,
								EnvivoAlineacionJugadorBaloncesto j2) {
							return String.valueOf(j2.getPosition()).compareTo(
									String.valueOf(j1.getPosition()));
						}

					});

			// Appends each home player missing from the starter list, using the list's contains
			// check. Players keep the order of getJugadoresLocal until the bench sort below.
			for (int i = 0; i < currentEnvivoDatos
					.getJugadoresLocal().size(); i++) {
				if (!currentEnvivoDatos.getJugadoresTitulares(true)
						.contains(
								currentEnvivoDatos.getJugadoresLocal()
										.get(i)))
					playersHome.add(currentEnvivoDatos
							.getJugadoresLocal().get(i));
			}

			// Does the same for the away side, appending every visiting player who is not an away
			// starter.
			for (int i = 0; i < currentEnvivoDatos
					.getJugadoresVisitante().size(); i++) {
				if (!currentEnvivoDatos.getJugadoresTitulares(false)
						.contains(
								currentEnvivoDatos.getJugadoresVisitante()
								.get(i)))
					playersAway.add(currentEnvivoDatos
							.getJugadoresVisitante().get(i));
			}

			// Sorts the players after the starters by minutes played
			Collections.sort(playersHome.subList(currentEnvivoDatos.getJugadoresTitulares(true).size(), playersHome.size()),
					new Comparator<EnvivoAlineacionJugadorBaloncesto>() {

						@Override
						public int compare(EnvivoAlineacionJugadorBaloncesto j1,
								EnvivoAlineacionJugadorBaloncesto j2) {
							// This is a descending comparison of text forms again. For minutes 9
							// and 25, "9" compares above "25", so the player with 9 minutes is
							// listed first. Sorting the subList reorders the backing list in place
							// and leaves the starter prefix untouched.
							return String.valueOf(j2.getMinutosJugados())
									.compareTo(
											String.valueOf(j1
													.getMinutosJugados()));
						}

					});

			// The away bench is sorted in the same way, starting after the away starter count.
			Collections.sort(playersAway.subList(currentEnvivoDatos.getJugadoresTitulares(false).size(), playersAway.size()),
					new Comparator<EnvivoAlineacionJugadorBaloncesto>() {

						@Override
						public int compare(EnvivoAlineacionJugadorBaloncesto j1,
								EnvivoAlineacionJugadorBaloncesto j2) {
							return String.valueOf(j2.getMinutosJugados())
									.compareTo(
											String.valueOf(j1
													.getMinutosJugados()));
						}

					});

			// Each null entry marks the end of a team. The adapters turn it into a totals row, and
			// the entry after a null starts the next team's section.
			headersAdapter.addAll(playersHome);
			headersAdapter.add(null);
			headersAdapter.addAll(playersAway);
			headersAdapter.add(null);

			// Loaded with exactly the same sequence as the names adapter, so each position yields
			// a name row and a stats row for the same entry.
			ValuesArrayAdapter valuesAdapter = new ValuesArrayAdapter(
					getActivity(),
					R.layout.envivos_estadisticas_baloncesto_team_item_name);
			valuesAdapter.addAll(playersHome);
			valuesAdapter.add(null);
			valuesAdapter.addAll(playersAway);
			valuesAdapter.add(null);

			// Clearing first means a repeated update replaces the rows instead of appending a
			// second copy.
			namesLayout.removeAllViews();
			for (int i = 0; i < headersAdapter.getCount(); i++) {
				// Passes null as the convert view, so every row is inflated fresh on each rebuild.
				namesLayout.addView(headersAdapter.getView(i, null, null));
			}

			valuesLayout.removeAllViews();
			for (int i = 0; i < valuesAdapter.getCount(); i++) {
				valuesLayout.addView(valuesAdapter.getView(i, null, null));
			}

			// The same adapters also go to the scroll views, and the items view is linked to the
			// vertical one, after the layouts already hold the rows.
			verticalScrollView.setAdapter(headersAdapter);
			itemsScrollView.setAdapter(valuesAdapter);
			itemsScrollView.setVerticalScrollContainer(verticalScrollView);
		}
	}

	/**
	 * Returns the footer view bound in onCreateView, or null before that.
	 */
	public View getTableFooter() {
		return footer;
	}

	/**
	 * Builds a team header for the names column, using the home team name when forLocal is true
	 * and the away team name otherwise.
	 */
	private View getViewNameForTeam(boolean forLocal) {

		View v = inflater.inflate(
				R.layout.envivos_estadisticas_baloncesto_team_item_name,
				namesLayout, false);
		TextView name = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_item_name);
		if (forLocal) {
			name.setText(currentEnvivoDatos.getEquipoLocal());
		} else {
			name.setText(currentEnvivoDatos.getEquipoVisitante());
		}
		return v;
	}

	/**
	 * Builds the header row for the values grid. It holds no data and is the same for both teams.
	 */
	private View getViewValuesForTeam() {
		return inflater.inflate(
				R.layout.envivos_estadisticas_baloncesto_header_values,
				valuesLayout, false);
	}

	/**
	 * Returns null for a null entry. Otherwise it fills the shirt number and name, and sets the
	 * starter styling and the on-court marker.
	 */
	private View getViewNameFromJugador(EnvivoAlineacionJugadorBaloncesto jugador) {

		View v;
		if (jugador == null)
			v = null;
		else {

			v = inflater.inflate(
					R.layout.envivos_estadisticas_baloncesto_item_name,
					namesLayout, false);
			TextView name = (TextView) v.findViewById(R.id.player_name);
			TextView number = (TextView) v.findViewById(R.id.player_number);
			ImageView onCourt = (ImageView) v.findViewById(R.id.on_court);

			number.setText(jugador.getDorsal());
			name.setText(jugador.getNombre());

			// Density converts dp to pixels, and the + 0.5f rounds the result. At density 2.0, 12
			// dp becomes (int) 24.5 = 24 px and 4 dp becomes 8 px.
			float scale = getResources().getDisplayMetrics().density;

			// Integer division by 10 gives 0 for values from -9 to 9, so one-digit numbers get a
			// wider left padding.
			if (Integer.valueOf(jugador.getDorsal()) / 10 == 0)
				number.setPadding((int) (12 * scale + 0.5f), 0,
						(int) (4 * scale + 0.5f), 0);

			// Only non-starters are reset to a normal typeface, so starters keep the style defined
			// in the layout.
			if (!jugador.isTitular()) {
				name.setTypeface(null, Typeface.NORMAL);
			}

			// The marker uses GONE rather than INVISIBLE, so it takes no space for players who are
			// off court.
			if (jugador.isJugando()) {
				onCourt.setVisibility(View.VISIBLE);
			} else {
				onCourt.setVisibility(View.GONE);
			}
		}
		return v;
	}

	/**
	 * Fills one stats row for a player. Counts are turned into text by appending "", and each shot
	 * type is shown as made/attempted. This method has no null check, which is why the adapters
	 * send null entries to the totals builders instead.
	 */
	private View getViewValuesFromJugador(EnvivoAlineacionJugadorBaloncesto jugador) {
		View v = inflater.inflate(
				R.layout.envivos_estadisticas_baloncesto_item_values,
				valuesLayout, false);

		TextView tiempo = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_tiempo);
		TextView puntos = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_puntos);
		TextView tiros1 = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_tiros1);
		TextView tiros2 = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_tiros2);
		TextView tiros3 = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_tiros3);
		TextView rebotes = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_rebotes);
		TextView asistencias = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_asistencias);
		TextView robos = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_robos);
		TextView tapones = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_tapones);
		TextView perdidas = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_perdidas);
		TextView faltas = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_faltas_personales);
		TextView valoracion = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_valoracion);

		tiempo.setText(jugador.getMinutosJugados() + "");
		puntos.setText(jugador.getPuntos() + "");
		tiros1.setText(jugador.getTiros1Acertados() + "/"
				+ jugador.getTiros1Intentados());
		tiros2.setText(jugador.getTiros2Acertados() + "/"
				+ jugador.getTiros2Intentados());
		tiros3.setText(jugador.getTiros3Acertados() + "/"
				+ jugador.getTiros3Intentados());
		// The part in parentheses lists defensive rebounds first and offensive rebounds second.
		rebotes.setText(jugador.getRebotesAtaque()
				+ jugador.getRebotesDefensa() + " ("
				+ jugador.getRebotesDefensa() + "/"
				+ jugador.getRebotesAtaque() + ")");
		asistencias.setText(jugador.getAsistencias() + "");
		robos.setText(jugador.getRobos() + "");
		tapones.setText(jugador.getTapones() + "");
		perdidas.setText(jugador.getPerdidas() + "");
		faltas.setText(jugador.getFaltas() + "");
		valoracion.setText(jugador.getValoracionEM() + "");

		return v;
	}

	/**
	 * Inflates the player-name layout without filling it, giving an empty names cell that sits
	 * beside each totals row in the values grid.
	 */
	private View getViewNameFromTotales() {

		View v = inflater.inflate(
				R.layout.envivos_estadisticas_baloncesto_item_name,

				namesLayout, false);
		LinearLayout layout = (LinearLayout) v
				.findViewById(R.id.estadisticas_baloncesto_item_name);

		return v;
	}

	/**
	 * Builds the home totals row in bold from team-level getters. Shooting cells add a percentage.
	 * The declared Exception is caught by ValuesArrayAdapter, which then returns null for that
	 * row.
	 */
	private View getViewValuesFromTotalesLocal() throws Exception {
		View v = inflater.inflate(
				R.layout.envivos_estadisticas_baloncesto_item_values,
				valuesLayout, false);

		TextView tiempo = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_tiempo);
		TextView puntos = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_puntos);
		TextView tiros1 = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_tiros1);
		TextView tiros2 = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_tiros2);
		TextView tiros3 = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_tiros3);
		TextView rebotes = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_rebotes);
		TextView asistencias = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_asistencias);
		TextView robos = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_robos);
		TextView tapones = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_tapones);
		TextView perdidas = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_perdidas);
		TextView faltas = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_faltas_personales);
		TextView valoracion = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_valoracion);

		// Leaves the minutes cell blank on the totals row.
		tiempo.setText("");
		tiempo.setTypeface(null, Typeface.BOLD);
		puntos.setText(currentEnvivoDatos.getGolesLocal() + "");
		puntos.setTypeface(null, Typeface.BOLD);

		// When no shots are made, the percentage is set to 0 directly and no division happens. For
		// example, 0/0 shows as "0/0 (0%)".
		float t1perc;
		if (currentEnvivoDatos.getTiros1LAcertados() == 0)
			t1perc = 0;
		else
			t1perc = (currentEnvivoDatos
					.getTiros1LAcertados() / (float) (currentEnvivoDatos
							.getTiros1LIntentados())) * 100f;

		// Whole percentages are printed with %d and fractional ones with one decimal, using the
		// default locale. For 3 of 4 made, 75.0 gives "3/4 (75%)". For 7 of 8 made, 87.5 gives
		// "7/8 (87.5%)".
		tiros1.setText("" + currentEnvivoDatos.getTiros1LAcertados() + "/"
				+ currentEnvivoDatos.getTiros1LIntentados() + " ("
				+ (t1perc != (int) t1perc ? String.format("%.1f", t1perc) : String.format("%d", (int) t1perc)) + "%)");
		tiros1.setTypeface(null, Typeface.BOLD);
		float t2perc;
		if (currentEnvivoDatos.getTiros2LAcertados() == 0)
			t2perc = 0;
		else
			t2perc = (currentEnvivoDatos
					.getTiros2LAcertados() / (float) (currentEnvivoDatos
							.getTiros2LIntentados())) * 100f;

		tiros2.setText("" + currentEnvivoDatos.getTiros2LAcertados() + "/"
				+ currentEnvivoDatos.getTiros2LIntentados() + " ("
				+ (t2perc != (int) t2perc ? String.format("%.1f", t2perc) : String.format("%d", (int) t2perc)) + "%)");
		tiros2.setTypeface(null, Typeface.BOLD);

		float t3perc;
		if (currentEnvivoDatos.getTiros3LAcertados() == 0)
			t3perc = 0;
		else
			t3perc = (currentEnvivoDatos
					.getTiros3LAcertados() / (float) (currentEnvivoDatos
							.getTiros3LIntentados())) * 100f;

		tiros3.setText("" + currentEnvivoDatos.getTiros3LAcertados() + "/"
				+ currentEnvivoDatos.getTiros3LIntentados() + " ("
				+ (t3perc != (int) t3perc ? String.format("%.1f", t3perc) : String.format("%d", (int) t3perc)) + "%)");
		tiros3.setTypeface(null, Typeface.BOLD);

		rebotes.setText(currentEnvivoDatos.getRebotesAtaqueL()
				+ currentEnvivoDatos.getRebotesDefensaL() + " ("
				+ currentEnvivoDatos.getRebotesDefensaL() + "/"
				+ currentEnvivoDatos.getRebotesAtaqueL() + ")");
		rebotes.setTypeface(null, Typeface.BOLD);
		asistencias.setText(currentEnvivoDatos.getAsistenciasL() + "");
		asistencias.setTypeface(null, Typeface.BOLD);
		robos.setText(currentEnvivoDatos.getRobosL() + "");
		robos.setTypeface(null, Typeface.BOLD);
		tapones.setText(currentEnvivoDatos.getTaponesL() + "");
		tapones.setTypeface(null, Typeface.BOLD);
		perdidas.setText(currentEnvivoDatos.getPerdidasL() + "");
		perdidas.setTypeface(null, Typeface.BOLD);
		faltas.setText(currentEnvivoDatos.getFaltasL() + "");
		faltas.setTypeface(null, Typeface.BOLD);
		// Writes a single space in the rating cell, so the home totals row shows no rating value.
		valoracion.setText(" ");

		return v;
	}

	/**
	 * Follows the same steps as the home totals, using the visitor getters. It writes no text to
	 * the rating cell.
	 */
	private View getViewValuesFromTotalesVisitante() {
		View v = inflater.inflate(
				R.layout.envivos_estadisticas_baloncesto_item_values,
				valuesLayout, false);

		TextView tiempo = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_tiempo);
		TextView puntos = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_puntos);
		TextView tiros1 = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_tiros1);
		TextView tiros2 = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_tiros2);
		TextView tiros3 = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_tiros3);
		TextView rebotes = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_rebotes);
		TextView asistencias = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_asistencias);
		TextView robos = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_robos);
		TextView tapones = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_tapones);
		TextView perdidas = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_perdidas);
		TextView faltas = (TextView) v
				.findViewById(R.id.estadisticas_baloncesto_faltas_personales);

		tiempo.setText("");
		tiempo.setTypeface(null, Typeface.BOLD);
		puntos.setText(currentEnvivoDatos.getGolesVisitante() + "");
		puntos.setTypeface(null, Typeface.BOLD);

		float t1perc;
		if (currentEnvivoDatos.getTiros1VAcertados() == 0)
			t1perc = 0;
		else
			t1perc = (currentEnvivoDatos
					.getTiros1VAcertados() / (float) (currentEnvivoDatos
							.getTiros1VIntentados())) * 100f;

		tiros1.setText("" + currentEnvivoDatos.getTiros1VAcertados() + "/"
				+ currentEnvivoDatos.getTiros1VIntentados() + " ("
				+ (t1perc != (int) t1perc ? String.format("%.1f", t1perc) : String.format("%d", (int) t1perc)) + "%)");
		tiros1.setTypeface(null, Typeface.BOLD);

		float t2perc;
		if (currentEnvivoDatos.getTiros2VAcertados() == 0)
			t2perc = 0;
		else
			t2perc = (currentEnvivoDatos
					.getTiros2VAcertados() / (float) (currentEnvivoDatos
							.getTiros2VIntentados())) * 100f;

		tiros2.setText("" + currentEnvivoDatos.getTiros2VAcertados() + "/"
				+ currentEnvivoDatos.getTiros2VIntentados() + " ("
				+ (t2perc != (int) t2perc ? String.format("%.1f", t2perc) : String.format("%d", (int) t2perc)) + "%)");
		tiros2.setTypeface(null, Typeface.BOLD);

		float t3perc;
		if (currentEnvivoDatos.getTiros3VAcertados() == 0)
			t3perc = 0;
		else
			t3perc = (currentEnvivoDatos
					.getTiros3VAcertados() / (float) (currentEnvivoDatos
							.getTiros3VIntentados())) * 100f;

		tiros3.setText("" + currentEnvivoDatos.getTiros3VAcertados() + "/"
				+ currentEnvivoDatos.getTiros3VIntentados() + " ("
				+ (t3perc != (int) t3perc ? String.format("%.1f", t3perc) : String.format("%d", (int) t3perc)) + "%)");
		tiros3.setTypeface(null, Typeface.BOLD);

		rebotes.setText(currentEnvivoDatos.getRebotesAtaqueV()
				+ currentEnvivoDatos.getRebotesDefensaV() + " ("
				+ currentEnvivoDatos.getRebotesDefensaV() + "/"
				+ currentEnvivoDatos.getRebotesAtaqueV() + ")");
		rebotes.setTypeface(null, Typeface.BOLD);
		asistencias.setText(currentEnvivoDatos.getAsistenciasV() + "");
		asistencias.setTypeface(null, Typeface.BOLD);
		robos.setText(currentEnvivoDatos.getRobosV() + "");
		robos.setTypeface(null, Typeface.BOLD);
		tapones.setText(currentEnvivoDatos.getTaponesV() + "");
		tapones.setTypeface(null, Typeface.BOLD);
		perdidas.setText(currentEnvivoDatos.getPerdidasV() + "");
		perdidas.setTypeface(null, Typeface.BOLD);
		faltas.setText(currentEnvivoDatos.getFaltasV() + "");
		faltas.setTypeface(null, Typeface.BOLD);

		return v;
	}

	/**
	 * Fades the error view in and the form and status views out over the system short animation
	 * time. On API levels below HONEYCOMB_MR2 it toggles visibility directly.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showErrorMessage() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = 300;
			// Keeps 300 ms as the duration if the resource cannot be read.
			try {
				shortAnimTime = getResources().getInteger(
						android.R.integer.config_shortAnimTime);
			} catch (Exception e) {
				// Keeps the default duration
			}
			// The view is made visible before the alpha animation starts, so the fade-in can be
			// seen.
			mEstadisticasErrorView.setVisibility(View.VISIBLE);
			mEstadisticasErrorView.animate().setDuration(shortAnimTime)
					.alpha(1).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mEstadisticasErrorView.setVisibility(View.VISIBLE);
						}
					});

			// Each fading view is set to GONE only when its animation ends, so it leaves the
			// layout after it has faded out.
			mEstadisticasFormView.animate().setDuration(shortAnimTime)
					.alpha(0).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mEstadisticasFormView
									.setVisibility(View.GONE);
						}
					});

			mEstadisticasStatusView.animate().setDuration(shortAnimTime)
					.alpha(0).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mEstadisticasStatusView.setVisibility(View.GONE);
						}
					});

		} else {
			// The ViewPropertyAnimator APIs are not available, so simply show
			// and hide the relevant UI components.
			mEstadisticasErrorView.setVisibility(View.VISIBLE);
			mEstadisticasFormView.setVisibility(View.GONE);
			mEstadisticasStatusView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the main layout and hides the progress spinner.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	protected void showForm() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);

			mEstadisticasFormView.setVisibility(View.VISIBLE);
			mEstadisticasFormView.animate().setDuration(shortAnimTime)
					.alpha(1).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mEstadisticasFormView
									.setVisibility(View.VISIBLE);
						}
					});

			mEstadisticasStatusView.animate().setDuration(shortAnimTime)
					.alpha(0).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mEstadisticasStatusView.setVisibility(View.GONE);
						}
					});

			mEstadisticasErrorView.animate().setDuration(shortAnimTime)
					.alpha(0).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mEstadisticasErrorView.setVisibility(View.GONE);
						}
					});

		} else {
			// The ViewPropertyAnimator APIs are not available, so simply show
			// and hide the relevant UI components.
			mEstadisticasFormView.setVisibility(View.VISIBLE);
			mEstadisticasStatusView.setVisibility(View.GONE);
			mEstadisticasErrorView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the progress UI and hides the main layout.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	protected void showProgress() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);
			mEstadisticasStatusView.setVisibility(View.VISIBLE);
			mEstadisticasStatusView.animate().setDuration(shortAnimTime)
					.alpha(1).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mEstadisticasStatusView
									.setVisibility(View.VISIBLE);
						}
					});

			mEstadisticasFormView.animate().setDuration(shortAnimTime)
					.alpha(0).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mEstadisticasFormView
									.setVisibility(View.GONE);
						}
					});

			mEstadisticasErrorView.animate().setDuration(shortAnimTime)
					.alpha(0).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mEstadisticasErrorView.setVisibility(View.GONE);
						}
					});

		} else {
			// The ViewPropertyAnimator APIs are not available, so simply show
			// and hide the relevant UI components.
			mEstadisticasStatusView.setVisibility(View.VISIBLE);
			mEstadisticasFormView.setVisibility(View.GONE);
			mEstadisticasErrorView.setVisibility(View.GONE);
		}
	}

	/**
	 * Stops any running fling so a drag takes over at once. It then applies the negated deltas to
	 * both scroll views so they move together, and requests a redraw of the items view.
	 */
	@Override
	public void onScroll(int deltaX, int deltaY) {
		// Cancel fling
		if (mScrollFling != null && mScrollFling.isFlinging()) {
			mScrollFling.forceFinished();
		}

		itemsScrollView.scrollBy(-deltaX, -deltaY);
		verticalScrollView.scrollBy(-deltaX, -deltaY);
		itemsScrollView.postInvalidate();
	}

	/**
	 * Reuses the existing ScrollFling when it is still running, stopping it before restarting.
	 * Otherwise it creates a new one.
	 */
	@Override
	public void onFling(int startX, int startY, float initialVelocityX,
			float initialVelocityY) {
		if (mScrollFling != null && mScrollFling.isFlinging()) {
			mScrollFling.forceFinished();
		} else {
			mScrollFling = new ScrollFling();
		}
		// Velocities are cast to int, which drops any fractional part.
		mScrollFling.start((int) initialVelocityX, (int) initialVelocityY);
	}

	/**
	 * Drives a fling frame by frame. A Scroller computes the positions, and each step scrolls the
	 * views by the change since the previous frame. Horizontal movement goes to the items view and
	 * vertical movement to the names view.
	 */
	private class ScrollFling implements Runnable {
		private final Scroller scroller;
		private int lastX = 0;
		private int lastY = 0;

		ScrollFling() {
			// Creating the Scroller uses getActivity, so a fling can only be built while the
			// fragment is attached.
			scroller = new Scroller(getActivity());
		}

		/**
		 * Starts the fling from the current scroll positions and stores them as the last
		 * positions, so the first frame's difference is measured from the start.
		 */
		void start(int velocityX, int velocityY) {
			int initialY = verticalScrollView.getScrollY();
			int initialX = itemsScrollView.getScrollX();
			int maxPos = Integer.MAX_VALUE;
			int minY = 0;
			int maxY = maxPos;
			// Both axes have a lower bound of 0 and an upper bound of Integer.MAX_VALUE.
			scroller.fling(initialX, initialY, velocityX, velocityY, 0, maxPos,
					minY, maxY);
			lastX = initialX;
			lastY = initialY;
			// Posting to the fragment view queues the first frame on the UI thread.
			getView().post(this);
		}

		@Override
		public void run() {

			if (scroller.isFinished()) {
				// Nothing left to scroll
			} else {
				// computeScrollOffset advances the Scroller and returns whether motion is still in
				// progress. That result decides whether another frame is posted.
				boolean more = scroller.computeScrollOffset();
				int x = scroller.getCurrX();
				int y = scroller.getCurrY();
				// The difference is previous minus current. Like the negated deltas in onScroll,
				// this moves the views against the Scroller's coordinates. For example, a move
				// from 100 to 130 scrolls the view by -30.
				int diffX = lastX - x;
				int diffY = lastY - y;

				if (diffX != 0) {
					itemsScrollView.scrollBy(diffX, 0);
					lastX = x;
				}
				if (diffY != 0) {
					verticalScrollView.scrollBy(0, diffY);
					lastY = y;
				}
				itemsScrollView.postInvalidate();

				// Each frame reposts itself until the Scroller stops or the fragment view is gone.
				if (more && getView() != null)// avoid np exceptions while still
												// scrolling
					getView().post(this);
			}
		}

		/**
		 * Reports true while the Scroller still has motion left.
		 */
		boolean isFlinging() {
			return !scroller.isFinished();
		}

		/**
		 * Ends the animation only when it is still running. The next run call then finds the
		 * Scroller finished and does nothing.
		 */
		void forceFinished() {
			if (!scroller.isFinished()) {
				scroller.forceFinished(true);
			}
		}
	}

	/**
	 * Turns the shared entry list into rows for the values grid. Players become stats rows and
	 * null markers become totals rows. Odd array positions get a gray background.
	 */
	private class ValuesArrayAdapter
			extends SectionableArrayAdapter<EnvivoAlineacionJugadorBaloncesto> {

		public ValuesArrayAdapter(Context context, int viewId) {
			super(context, viewId);
		}

		/**
		 * Returns true after a player and false after a null marker, so the entry following the
		 * home totals is not grouped with them.
		 */
		@Override
		public boolean isTheSameSection(EnvivoAlineacionJugadorBaloncesto lastJugador,
				EnvivoAlineacionJugadorBaloncesto jugador) {

			return lastJugador != null;
		}

		@Override
		public View getItemView(int positionInList, int positionInArray, EnvivoAlineacionJugadorBaloncesto jugador,
				View convertView, ViewGroup parent) {

			View view;
			if (jugador == null) {

				// The final null in the list is the away totals row. Any earlier null is the home
				// totals row.
				if (positionInList == (getCount() - 1)) {
					view = getViewValuesFromTotalesVisitante();
					// Odd positions get the gray background, which stripes alternate rows.
					if (positionInArray % 2 != 0)
						view.setBackgroundResource(R.color.main_gray);
				} else {
					try {
						view = getViewValuesFromTotalesLocal();
						if (positionInArray % 2 != 0)
							view.setBackgroundResource(R.color.main_gray);
					} catch (Exception e) {
						e.printStackTrace();
						view = null;
					}
				}
			} else {
				view = getViewValuesFromJugador(jugador);
				if (positionInArray % 2 != 0)
					view.setBackgroundResource(R.color.main_gray);
			}
			return view;
		}

		/**
		 * Returns the same values header whether the entry is null or not.
		 */
		@Override
		public View getSectionView(int positionInList,		EnvivoAlineacionJugadorBaloncesto jugador, View convertView,
				ViewGroup parent) {
			return jugador == null ? getViewValuesForTeam()
					: getViewValuesForTeam();

		}
	}

	/**
	 * Builds rows for the names column from the same sequence. It uses blank name rows for totals
	 * and a team-name header for each section.
	 */
	private class HeadersArrayAdapter
			extends SectionableArrayAdapter<EnvivoAlineacionJugadorBaloncesto> {

		public HeadersArrayAdapter(Context context, int viewId) {
			super(context, viewId);
		}

		@Override
		public boolean isTheSameSection(EnvivoAlineacionJugadorBaloncesto lastJugador,
				EnvivoAlineacionJugadorBaloncesto jugador) {
			return lastJugador != null;
		}

		@Override
		public View getItemView(int positionInList, int positionInArray, EnvivoAlineacionJugadorBaloncesto jugador,
				View convertView, ViewGroup parent) {
			View view;
			if (jugador == null) {
				// Totals get an empty name row, so the column keeps the same row count as the
				// values grid.
				view = getViewNameFromTotales();
				if (positionInArray % 2 != 0)
					view.setBackgroundResource(R.color.main_gray);
			} else {
				view = getViewNameFromJugador(jugador);
				if (positionInArray % 2 != 0)
					view.setBackgroundResource(R.color.main_gray);
			}
			return view;
		}

		/**
		 * Picks the team header from the entry's isLocal flag. A null entry gets the home team
		 * header.
		 */
		@Override
		public View getSectionView(int positionInList, EnvivoAlineacionJugadorBaloncesto jugador, View convertView,
				ViewGroup parent) {
			return jugador == null ? getViewNameForTeam(true)
					: getViewNameForTeam(jugador.isLocal());
		}

	}
}
