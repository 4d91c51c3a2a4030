/*
 * Shows conference sessions with a title, an optional title color, start and end hours, a status
 * dot and an add or remove agenda icon. Row taps and the more-options icon go to a
 * ProgramActionListener. The agenda icon instead calls ConferenceRepository directly and updates
 * the item's agendaId and icon itself. All per-row work happens in the holder's bind.
 */
package com.jalvonor.isucrs2022.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.schedule.ConferenceRepository;

import com.androidquery.AQuery;
import com.jalvonor.isucrs2022.R;
import com.jalvonor.isucrs2022.TKRCD;

import model.ProgramItem;
import typeface.ViewBinder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.ProgramViewHolder> {

  List<ProgramItem> programs = Collections.emptyList();

  private LayoutInflater inflater;
  private ProgramActionListener listener;
  private Context context;
  private AQuery queryHelper;
  private ConferenceRepository scheduler;

  public ProgramAdapter(Context context, List<ProgramItem> data, ProgramActionListener listener) {
    inflater = LayoutInflater.from(context);
    // The caller's list is kept, so changes to item agendaId are seen by the caller.
    this.programs = data;
    this.listener = listener;
    this.context = context;

    // One AQuery is built per adapter and reused by every holder to set the agenda icon.
    queryHelper = new AQuery(this.context);
  }

  @Override
  public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.row_program_item, parent, false);
    ProgramViewHolder holder = new ProgramViewHolder(view);
    return holder;
  }

  @Override
  public void onBindViewHolder(ProgramViewHolder holder, int position) {
    ProgramItem currentItem = programs.get(position);
    holder.bind(currentItem);
  }

  @Override
  public int getItemCount() {
    return programs.size();
  }

  class ProgramViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView nameView;
    private TextView hourView;
    private ImageView addButton;
    private ImageView moreOptionsButton;
    private View statusView;

    private ProgramItem item;

    public ProgramViewHolder(View itemView) {
      super(itemView);

      ViewBinder.bind(itemView);

      nameView = (TextView) itemView.findViewById(R.id.txt_name);
      hourView = (TextView) itemView.findViewById(R.id.txt_hour);
      addButton = (ImageView) itemView.findViewById(R.id.add_event_button);
      moreOptionsButton = (ImageView) itemView.findViewById(R.id.imageViewMoreEventOptions);
      statusView = itemView.findViewById(R.id.statusView);
    }

    /**
     * The listener given to the constructor must not be null, since each tap calls it directly.
     */
    private void onRowClick(final ProgramItem item, View v) {
      listener.onEventClick(item);
    }

    private void onMoreClick(final ProgramItem item, View v) {
      listener.onMoreOptionsClick(item);
    }

    public void bind(final ProgramItem p) {

      this.item = p;

      nameView.setText(p.title);

      {
        // nameColor must be a string Color.parseColor accepts, such as #RRGGBB, or parsing throws
        // IllegalArgumentException; null skips the color change.
        String color = p.nameColor;
        if(color != null) {
          nameView.setTextColor(Color.parseColor(color));
        }
      }

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onRowClick(p, v);
        }
      });
      
      // The pattern reads a year-month-day date, a literal T, hours:minutes:seconds and a zone
      // offset. A string that fails to parse jumps to the empty catch, so the status dot and hour
      // text keep what they had.
      SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
      
      try {
        // Both ends are exclusive: for a 09:00 to 10:30 session, now at 09:45 gives green, while
        // exactly 09:00 or 10:30 gives gray.
        Date now = new Date();
        Date startDate = dateFormater.parse(p.startDate);
        Date endDate = dateFormater.parse(p.endDate);
        // Green marker while the session is running, gray otherwise
        if(now.after(startDate) && now.before(endDate)) {
          statusView.setBackground( ContextCompat.getDrawable(TKRCD.getAppContext(), R.drawable.oval_green_bg));
        }
        else {
          statusView.setBackground( ContextCompat.getDrawable(TKRCD.getAppContext(), R.drawable.oval_gray_bg));
        }
        
        // Calendar.getInstance uses the device's default time zone, so hours show in local time;
        // %02d pads, so a 9:05 to 10:30 session reads 09:05 - 10:30.
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(endDate);
        hourView.setText( String.format("%02d:%02d - %02d:%02d", 
            cal.get(Calendar.HOUR_OF_DAY),
            cal.get(Calendar.MINUTE),
            calEnd.get(Calendar.HOUR_OF_DAY),
            calEnd.get(Calendar.MINUTE)
            ));
      }
      catch(ParseException pe) {
      }
      
      // A non-null agendaId means the session is already on the agenda, so the remove icon is
      // shown.
      if (this.item.agendaId != null) {
        queryHelper.id(addButton).image(R.drawable.remove_event_icon);
      } else
        queryHelper.id(addButton).image(R.drawable.add_event_icon);

      moreOptionsButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onMoreClick(p, v);
        }
      });

      addButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Clearing agendaId keeps the icon choice on rebind matching the agenda state.
          scheduler = new ConferenceRepository(context);
          // Each tap builds a new ConferenceRepository into the scheduler field. It reads the
          // holder's item, which the latest bind set, so a recycled row acts on the session it now
          // shows. Only the remove branch clears agendaId here.
          if (item.agendaId != null) {
            scheduler.removeFromAgenda(context, item.agendaId);
            item.agendaId = null;
            queryHelper.id(addButton).image(R.drawable.add_event_icon);
          } else {
            scheduler.addToAgenda(context, item.programId, item);
            queryHelper.id(addButton).image(R.drawable.remove_event_icon);
          }
        }
      });
    }

    @Override
    public void onClick(View v) {

    }
  }

  /**
   * Callbacks the host supplies: a row tap calls onEventClick and the more-options icon calls
   * onMoreOptionsClick, each with the bound item.
   */
  public interface ProgramActionListener {
    void onEventClick(ProgramItem p);

    void onMoreOptionsClick(ProgramItem p);
  }
}
