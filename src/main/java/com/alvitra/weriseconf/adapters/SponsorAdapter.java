/*
 * RecyclerView adapter that shows each sponsor as a square tile. Picasso loads the logo and hides
 * the company name once the logo arrives; a failed or missing logo leaves the name showing. A tile
 * with a homepage URL opens it when tapped. Each branch of onBindViewHolder sets both the
 * visibility and the click listener, since holders are reused across sponsors.
 */
package com.alvitra.weriseconf.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.alvitra.weriseconf.R;
import com.alvitra.weriseconf.data.Sponsor;
import com.alvitra.weriseconf.widgets.SquareLinearLayout;

import java.util.List;

/**
 * Sponsor adapter used to populate UI Views
 */

public class SponsorAdapter extends RecyclerView.Adapter<SponsorAdapter.SponsorViewHolder> {
    /**
     * May be null; getItemCount() then reports zero items.
     */
    private List<Sponsor> sponsors;
    /**
     * Starts the homepage intent, which carries FLAG_ACTIVITY_NEW_TASK so a non-Activity context
     * also works.
     */
    private Context context;

    public SponsorAdapter(Context context, List<Sponsor> sponsors) {
        this.sponsors = sponsors;
        this.context = context;
    }

    @Override
    public SponsorAdapter.SponsorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate a new sponsor item view
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View sponsorView = inflater.inflate(R.layout.item_sponsor, parent, false);

        final SponsorViewHolder holder = new SponsorViewHolder(sponsorView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SponsorAdapter.SponsorViewHolder holder, final int position) {
        // Positions come from getItemCount(), so this runs only when sponsors is non-null.
        final Sponsor sponsor = sponsors.get(position);
        holder.companyName.setText(sponsor.getCompanyName());

        // Load logo into view from Picasso
        if (sponsor.getLogoUrl() != null) {
            // Starting a new request cancels any earlier one on the same ImageView, so a recycled
            // tile does not later receive the previous sponsor's logo.
            Picasso.with(holder.logo.getContext())
                    .load(sponsor.getLogoUrl())
                    .into(holder.logo, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.logo.setVisibility(View.VISIBLE);
                            holder.companyName.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            holder.logo.setVisibility(View.GONE);
                            holder.companyName.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            // A reused holder drops the previous sponsor's logo and shows the name again.
            Picasso.with(holder.logo.getContext()).cancelRequest(holder.logo);
            holder.logo.setVisibility(View.GONE);
            holder.companyName.setVisibility(View.VISIBLE);
        }

        // Open the sponsor's homepage when the item is clicked
        if (sponsor.getHomepageUrl() != null) {
            holder.container.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(sponsor.getHomepageUrl()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // If no installed app handles the URL, startActivity() throws
                            // ActivityNotFoundException.
                            context.startActivity(intent);
                        }
                    });
        } else {
            // A reused holder must not open the previous sponsor's homepage.
            holder.container.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return sponsors == null ? 0 : sponsors.size();
    }

    // ViewHolder for sponsor items
    public static class SponsorViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder so binding avoids repeated findViewById(). llSponsor is cast
         * to SquareLinearLayout, so item_sponsor must use that type.
         */
        public SquareLinearLayout container;
        public TextView companyName;
        public ImageView logo;

        public SponsorViewHolder(View v) {
            super(v);
            container = (SquareLinearLayout) v.findViewById(R.id.llSponsor);
            companyName = (TextView) v.findViewById(R.id.tvCompanyName);
            logo = (ImageView) v.findViewById(R.id.ivCompanyLogo);
        }
    }
}
