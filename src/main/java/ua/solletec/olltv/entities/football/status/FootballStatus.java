package ua.solletec.olltv.entities.football.status;

/**
 * The server's match status ids (status_id): 120 not started, 121 to 129 the stages of play in
 * this order, 130 ended, as FootballMatch reads them.
 */
public enum FootballStatus {

    NotStarted(120),
    FirstHalf(121),
    Halftime(122),
    SecondHalf(123),
    AwaitingExtraTime(124),
    FirstExtraTime(125),
    ExtraTimeHalftime(126),
    SecondExtraTime(127),
    AwaitingPenalties(128),
    Penalties(129),
    Ended(130);

    private final int mId;

    FootballStatus(int id) {
        mId = id;
    }

    public int id() {
        return mId;
    }
}
