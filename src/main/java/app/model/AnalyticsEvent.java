/*
 * Holds one analytics event row as immutable fields: its tag, its event name, and five parameter
 * names each paired with a value. The first three values are ints and the last two are strings.
 * The constructor only copies its twelve arguments.
 */
package app.model;

import java.io.Serializable;

/**
 * An analytics event of sight.sqlite (SightAnalytics): tag, event name and up to five parameters with their values.
 */
public final class AnalyticsEvent implements Serializable {
    public final String tag;
    public final String event;
    public final String parameter01;
    public final int value01;
    public final String parameter02;
    public final int value02;
    public final String parameter03;
    public final int value03;
    public final String parameter04;
    public final String value04;
    public final String parameter05;
    public final String value05;

    /**
     * Arguments follow the field order, each parameter name before its value, so a misordered call
     * shifts values into the wrong pair.
     */
    public AnalyticsEvent(String tag, String event, String parameter01, int value01, String parameter02, int value02, String parameter03, int value03, String parameter04, String value04, String parameter05, String value05) {
        this.tag = tag;
        this.event = event;
        this.parameter01 = parameter01;
        this.value01 = value01;
        this.parameter02 = parameter02;
        this.value02 = value02;
        this.parameter03 = parameter03;
        this.value03 = value03;
        this.parameter04 = parameter04;
        this.value04 = value04;
        this.parameter05 = parameter05;
        this.value05 = value05;
    }
}
