/*
 * Fetches other games from the score server and lists their names, opening a tapped entry's link
 * in whatever app handles it. onCreate builds the list and its adapter, then loadGames posts a
 * signed form request through libGDX's network layer. The answer is parsed off the UI thread, and
 * the names and the parallel links list are then appended together on the UI thread, so a row's
 * position always indexes its own link.
 */
package galsario.vn.candyshoot.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.net.HttpParametersUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * More games: the games that the server's load_getcoins_info answer lists. A tap opens the
 * game's link.
 */
public class ListGames extends Activity {
	/**
	 * Parallel to the adapter's rows; written only on the UI thread, beside the adapter.
	 */
	private final List<String> links = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any app that handles ACTION_VIEW for the link's scheme opens it.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(position))));
			}
		});
		setContentView(listView);
		loadGames();
	}

	private void loadGames() {
		String lvRequestID = Methods.getRequestID(getApplicationContext());
		// The checksum is the MD5 hex of the game id, the request id, the device id and the key,
		// joined in that order with no separators.
		String lvChecksum = Methods.getMD5EncryptedStrings(Constant.GAME_ID + lvRequestID
				+ Methods.getDeviceID(getApplicationContext()) + Constant.SECRET_KEY);

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("action", "load_getcoins_info");
		parameters.put("device_id", Methods.getDeviceID(getApplicationContext()));
		parameters.put("game_id", Constant.GAME_ID);
		parameters.put("request_id", lvRequestID);
		parameters.put("checksum", lvChecksum);

		Net.HttpRequest httpPost = new Net.HttpRequest("POST");
		httpPost.setUrl(Constant.URL_POST);
		// The parameters go in the body as form-encoded text, not in the URL.
		httpPost.setContent(HttpParametersUtils.convertHttpParameters(parameters));

		Gdx.net.sendHttpRequest(httpPost, new HttpResponseListener() {
			public void handleHttpResponse(HttpResponse httpResponse) {
				try {
					// Expects a JSON object whose game_coins array holds objects with game_name
					// and link.
					final JSONArray games = new JSONObject(httpResponse.getResultAsString())
							.getJSONArray("game_coins");
					// Both lists fill completely before anything is shown. An entry missing a
					// field throws JSONException and nothing is added, rather than a partial list.
					final List<String> names = new ArrayList<String>();
					final List<String> gameLinks = new ArrayList<String>();
					for (int i = 0; i < games.length(); i++) {
						names.add(games.getJSONObject(i).getString("game_name"));
						gameLinks.add(games.getJSONObject(i).getString("link"));
					}
					// The adapter may only be changed on the UI thread, and addAll there also
					// refreshes the list view.
					runOnUiThread(new Runnable() {
						public void run() {
							links.addAll(gameLinks);
							adapter.addAll(names);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// On a failed or cancelled request, nothing is added and the list stays empty.
			@Override
			public void failed(Throwable t) {
			}

			@Override
			public void cancelled() {
			}
		});
	}
}
