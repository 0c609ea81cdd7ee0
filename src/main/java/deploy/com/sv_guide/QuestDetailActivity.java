/*
 * Shows a searchable one-column list of quests read from a bundled JSON asset, which is chosen by
 * the "position" intent extra. onCreate wires the views and a search listener, then starts
 * getData. getData loads the asset text off the main thread and, when it finishes, displays it and
 * stores it in result. After that, each keystroke calls displayData with the cached text, which
 * reparses the whole array and rebuilds the adapter from only the quests whose names contain the
 * search text.
 */
package deploy.com.sv_guide;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import deploy.com.sv_guide.adaptor.QuestAdaptor;
import deploy.com.sv_guide.entity.quest;
import deploy.com.sv_guide.utils.ItemOffsetDecoration;
import deploy.com.sv_guide.utils.tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestDetailActivity  extends AppCompatActivity {
  Activity activity;
  Intent in;
  ArrayList<quest> mList;
  public static EditText search;
  public RecyclerView recyclerView;
  ProgressBar progressBar;
  int position;
  QuestAdaptor Adaptor;
  String result = "";
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_quest_detail);

    activity = this;
    mList = new ArrayList<>();
    recyclerView = findViewById(R.id.recycleview);
    getResources().getInteger(R.integer.number_of_column);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new GridLayoutManager(activity,1));
    ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(activity, R.dimen.item_offset);
    recyclerView.addItemDecoration(itemDecoration);
    search = findViewById(R.id.search);
    progressBar = findViewById(R.id.progress);
    in = getIntent();
    // The extra arrives as a string and is parsed to an int; getData maps 0, 1 and 2 to the three
    // quest files.
    position = Integer.valueOf(in.getStringExtra("position"));
    search.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filters against result, which stays empty until getData finishes; parsing that empty
        // text fails with a JSONException, so edits made during loading are only logged, and the
        // list is drawn by onPostExecute.
        displayData(result,search.getText().toString());
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    new getData().execute();
  }
  /**
   * Matching is a case-insensitive substring test on "Quest Name", so an empty name keeps every
   * quest and "farm" matches "Farm Help". mList is cleared and refilled in place, and each kept
   * quest carries its full JSON object alongside its title and text.
   */
  private void displayData(String postResponse,String name){
    try {
      JSONArray quests = new JSONArray(postResponse);
      mList.clear();
      for (int i = 0; i<quests.length();i++){
        JSONObject obj = quests.getJSONObject(i);
        String quest_name = obj.getString("Quest Name");
        if(quest_name.toLowerCase().contains(name.toLowerCase())){
          quest p = new quest();
          p.setTitle(quest_name);
          p.setText(obj.getString("Quest Text"));
          p.setObject(obj);
          mList.add(p);
        }
      }
      // A fresh adapter over the same mList is set on every call, rather than notifying the old
      // one of the changed contents.
      Adaptor = new QuestAdaptor(activity,mList);
      recyclerView.setAdapter(Adaptor);
    } catch (JSONException e) {
      e.printStackTrace();
      Log.d("APIURL",e.toString());
    }
  }
  class getData extends AsyncTask<String, Void, String> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... voids) {
      String fileName = "";
      // Positions other than 0, 1 and 2 match no case and leave fileName empty.
      switch (position){
        case 0:
          fileName = "special_order.json";
          Log.d("API_URL","Quest 1");
          break;
        case 1:
          fileName = "mr_qi_order.json";
          Log.d("API_URL","Quest 2");
          break;
        case 2:
          fileName = "story_quest.json";
          Log.d("API_URL","Quest 3");
          break;
      }
      return tools.loadAssetTextAsString(activity,fileName);
    }

    @Override
    protected void onPostExecute(String s) {
      super.onPostExecute(s);

      // Shows the list for any text typed while loading, then caches the text for later searches.
      displayData(s,search.getText().toString());
      result = s;
      progressBar.setVisibility(View.GONE);
    }
  }
}
