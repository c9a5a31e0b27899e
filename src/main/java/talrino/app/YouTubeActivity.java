/*
 * Shows a hard-coded catalogue of videos in a two-column grid, with a toolbar menu that opens
 * other screens. onCreate inflates the layout and installs the toolbar as the action bar. It then
 * sets up the RecyclerView's layout manager and divider, fills the in-memory list, and only after
 * that hands the list to the adapter. The list field is the state shared between the activity and
 * the adapter. onCreateOptionsMenu supplies the menu whose item ids onOptionsItemSelected maps to
 * the activities it starts.
 */
package talrino.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import talrino.app.adapter.YoutubeAdaptor;
import talrino.app.utils.YoutubeVideo;

public class YouTubeActivity extends AppCompatActivity {
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    YoutubeAdaptor youtubeAdaptor;
    RecyclerView rvHome;
    /**
     * Created when the object is built, so the add calls in onCreate can append without a null
     * check. The adapter receives this same instance, so any later change to the list only shows
     * once the adapter is notified.
     */
    List<YoutubeVideo> youtubeVideos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain views with the ids toolbar and rvHome, because both lookups
        // below are used without null checks.
        setContentView(R.layout.activity_you_tube);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Makes the toolbar act as the action bar, so the menu inflated in onCreateOptionsMenu
        // appears on it.
        setSupportActionBar(toolbar);


        rvHome = findViewById(R.id.rvHome);
        // A span count of 2 gives two columns filled top to bottom. Each column stacks items at
        // their own heights, so items in the two columns need not line up in rows.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvHome.setLayoutManager(staggeredGridLayoutManager);
        // Draws a divider between items stacked vertically, matching the orientation of the layout
        // manager above.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rvHome.addItemDecoration(dividerItemDecoration);
        // Each entry holds a display title, a watch-page URL and a thumbnail URL. Both URLs embed
        // the same video id, so editing one without the other makes an item's image and link
        // disagree. Several titles repeat across entries, so the title cannot serve as a unique
        // key. List order is display order, filled column by column by the grid.
        youtubeVideos.add(new YoutubeVideo("Top 10 Best Hindi Horror Web Series", "https://www.youtube.com/watch?v=2w2aNU2Xav8", "https://img.youtube.com/vi/2w2aNU2Xav8/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best 2020 New Thriller", "https://www.youtube.com/watch?v=mBX1-Raqzqw", "https://img.youtube.com/vi/mBX1-Raqzqw/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 8 Best New Survival", "https://www.youtube.com/watch?v=z5af8qtiI2A", "https://img.youtube.com/vi/z5af8qtiI2A/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best 2020 New", "https://www.youtube.com/watch?v=YEvKPpAzK_M", "https://img.youtube.com/vi/YEvKPpAzK_M/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best 2020 New Movies", "https://www.youtube.com/watch?v=hPluqeGExkw", "https://img.youtube.com/vi/hPluqeGExkw/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Four More Shots Please Season", "https://www.youtube.com/watch?v=sX_T_7ZJ5Po", "https://img.youtube.com/vi/sX_T_7ZJ5Po/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best Hindi Web Series", "https://www.youtube.com/watch?v=CMy-q_psCU8", "https://img.youtube.com/vi/CMy-q_psCU8/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 20 Best Hindi Web Series", "https://www.youtube.com/watch?v=yLSFwbRRmBk", "https://img.youtube.com/vi/yLSFwbRRmBk/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Stunning Tv Show And Web Series", "https://www.youtube.com/watch?v=29NH9Z7P3xU", "https://img.youtube.com/vi/29NH9Z7P3xU/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 World Best Tv Series", "https://www.youtube.com/watch?v=QgcIdT-4mQo", "https://img.youtube.com/vi/QgcIdT-4mQo/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best Hindi And Hindi", "https://www.youtube.com/watch?v=1qcLCwln9vc", "https://img.youtube.com/vi/1qcLCwln9vc/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best Hindi Web Series", "https://www.youtube.com/watch?v=jZilnfT4VLs", "https://img.youtube.com/vi/jZilnfT4VLs/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best Hindi Web Series", "https://www.youtube.com/watch?v=tz7AsvVMwDo", "https://img.youtube.com/vi/tz7AsvVMwDo/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 World Best Female", "https://www.youtube.com/watch?v=NZFRAEdfxVE", "https://img.youtube.com/vi/NZFRAEdfxVE/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Panchayat Hindi Web Series", "https://www.youtube.com/watch?v=4hfhQYSU2Cs", "https://img.youtube.com/vi/4hfhQYSU2Cs/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Most View Web Series", "https://www.youtube.com/watch?v=K7mpc-0Mkmc", "https://img.youtube.com/vi/K7mpc-0Mkmc/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best Horror Movies", "https://www.youtube.com/watch?v=Q34uqJqp7dY", "https://img.youtube.com/vi/Q34uqJqp7dY/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best Epic Movies", "https://www.youtube.com/watch?v=d8SyjxGb8X0", "https://img.youtube.com/vi/d8SyjxGb8X0/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best Hindi Web Series", "https://www.youtube.com/watch?v=rH9Tk-avhV4", "https://img.youtube.com/vi/rH9Tk-avhV4/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best Hindi Web Series", "https://www.youtube.com/watch?v=tlieY0TVea4", "https://img.youtube.com/vi/tlieY0TVea4/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best World Surgical", "https://www.youtube.com/watch?v=9PtPixGEOUc", "https://img.youtube.com/vi/9PtPixGEOUc/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best Action Thriller", "https://www.youtube.com/watch?v=PJfhgJr4KD8", "https://img.youtube.com/vi/PJfhgJr4KD8/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 20 Best Hindi Web Series", "https://www.youtube.com/watch?v=3rx_sCIWq-A", "https://img.youtube.com/vi/3rx_sCIWq-A/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best Natural Disaster", "https://www.youtube.com/watch?v=b2_k2PVcydU", "https://img.youtube.com/vi/b2_k2PVcydU/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 20 Best Movies Of 2020", "https://www.youtube.com/watch?v=GoYZHDpAy40", "https://img.youtube.com/vi/GoYZHDpAy40/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Incredible Movies", "https://www.youtube.com/watch?v=qB-opZLOgFY", "https://img.youtube.com/vi/qB-opZLOgFY/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Outstanding Movies", "https://www.youtube.com/watch?v=jPsRbp5-IA8", "https://img.youtube.com/vi/jPsRbp5-IA8/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best Home Locked", "https://www.youtube.com/watch?v=WcRCsRN3Bis", "https://img.youtube.com/vi/WcRCsRN3Bis/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best Hindi Web Series", "https://www.youtube.com/watch?v=mTKiqlJhdDk", "https://img.youtube.com/vi/mTKiqlJhdDk/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best Movies With Different", "https://www.youtube.com/watch?v=yXF6gmrvQvQ", "https://img.youtube.com/vi/yXF6gmrvQvQ/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Mind Blowing Thriller", "https://www.youtube.com/watch?v=ChmGwmscaKA", "https://img.youtube.com/vi/ChmGwmscaKA/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Mind Blowing Fantasy", "https://www.youtube.com/watch?v=WO-rPGypHWo", "https://img.youtube.com/vi/WO-rPGypHWo/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best Hindi Web Series", "https://www.youtube.com/watch?v=0zqzoPFCz50", "https://img.youtube.com/vi/0zqzoPFCz50/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best Unbelievable", "https://www.youtube.com/watch?v=1MNPVeZfOcw", "https://img.youtube.com/vi/1MNPVeZfOcw/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best Hindi Web Series", "https://www.youtube.com/watch?v=cKClDbS2c0o", "https://img.youtube.com/vi/cKClDbS2c0o/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Mind Blowing Hindi Web", "https://www.youtube.com/watch?v=c6kY5903pY0", "https://img.youtube.com/vi/c6kY5903pY0/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Mind blowing Fantasy Movies", "https://www.youtube.com/watch?v=P6pAb7vxSY4", "https://img.youtube.com/vi/P6pAb7vxSY4/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best Chinese Fantasy", "https://www.youtube.com/watch?v=CnpkPfCtV-I", "https://img.youtube.com/vi/CnpkPfCtV-I/default.jpg"));
        youtubeVideos.add(new YoutubeVideo("Top 10 Best Korean And Chinese", "https://www.youtube.com/watch?v=UMsR9X602xw", "https://img.youtube.com/vi/UMsR9X602xw/default.jpg"));


        // The adapter is built only after the list is fully filled, so its first layout already
        // sees every entry. The activity is passed as the context.
        youtubeAdaptor = new YoutubeAdaptor(this, youtubeVideos);
        rvHome.setAdapter(youtubeAdaptor);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu be shown. Returning false would keep it hidden.
        getMenuInflater().inflate(R.menu.popup_youtube, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled id starts its activity and returns true to mark the selection consumed. Any
        // other id, including the home button, falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.upload:
                startActivity(new Intent(this, UploadActivity.class));
                return true;
            case R.id.login:
                startActivity(new Intent(this, ExotelLogin.class));
                return true;
            case R.id.one:
                startActivity(new Intent(this, MPrivacyActivity.class));
                return true;

        }
        // Gives the superclass the chance to handle ids not matched above. It returns false when
        // nothing handles them.
        return super.onOptionsItemSelected(item);
    }
}
