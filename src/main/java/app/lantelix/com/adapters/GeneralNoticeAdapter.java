package app.lantelix.com.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.lantelix.com.ContentActivity;
import app.lantelix.com.R;
import app.lantelix.com.classes.LanguageSeassionManager;
import app.lantelix.com.model.GetGeneralNotices;

import java.util.ArrayList;

/**
 * One general notice a row: its title, text and date in the current language.
 */
public class GeneralNoticeAdapter extends RecyclerView.Adapter<GeneralNoticeAdapter.ViewHolder> {

    FragmentActivity act;
    LanguageSeassionManager languageSeassionManager;
    private ArrayList<GetGeneralNotices> itemsData;

    public GeneralNoticeAdapter(FragmentActivity act, ArrayList<GetGeneralNotices> itemsData) {
        this.act = act;
        this.itemsData = itemsData;
        languageSeassionManager = new LanguageSeassionManager(act);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.general_notice_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        GetGeneralNotices notice = itemsData.get(position);
        if (languageSeassionManager.getLang().equalsIgnoreCase("en")) {
            viewHolder.tv_title.setText(notice.getTitleEN());
            viewHolder.tv_desc.setText(notice.getDescriptionEN());
        } else {
            viewHolder.tv_title.setText(notice.getTitleAR());
            viewHolder.tv_desc.setText(notice.getDescriptionAR());
        }
        viewHolder.tv_date.setText(notice.getAddedOnDate());
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title, tv_desc, tv_date;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tv_title = (TextView) itemLayoutView.findViewById(R.id.tv_title);
            tv_desc = (TextView) itemLayoutView.findViewById(R.id.tv_desc);
            tv_date = (TextView) itemLayoutView.findViewById(R.id.tv_date);
            tv_title.setTypeface(ContentActivity.tf);
            tv_desc.setTypeface(ContentActivity.tf);
            tv_date.setTypeface(ContentActivity.tf);
        }
    }
}
