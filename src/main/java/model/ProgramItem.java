package model;

import java.io.Serializable;

/**
 * One session of the program; agendaId is set while the session is on the user's agenda.
 */
public class ProgramItem implements Serializable {
    /**
     * Serializable so a session can travel in intent extras and bundles.
     */
    public String title;
    public String nameColor;
    public String programId;
    public String agendaId;
    public String dayName;
    public int sort;
    public String startDate;
    public String endDate;
}
