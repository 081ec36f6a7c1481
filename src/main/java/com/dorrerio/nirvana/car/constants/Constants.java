package com.dorrerio.nirvana.car.constants;

/**
 * Enumerations whose names are the values exchanged with the server.
 */
public class Constants {

    /** News item kind (NewItemEntity / ArticalEntity type). */
    public enum NewTypeEnum {
        IMAGE, VIDEO
    }

    /** What collect / like / share requests are about. */
    public enum CollectionType {
        ARTICLE, VIDEO
    }

    /** Classify group asked from common/classify. */
    public enum ClassifyEnum {
        VIDEO
    }

    /** The login type field of account/login. */
    public enum LoginType {
        CODE, WECHAT
    }

    /** Which text the agreement page shows. */
    public enum AgreementType {
        AGREEMENT, PRIVACY
    }

    /** Search result tabs, in tab order; the alias is the tab label. */
    public enum SearchTypeEnum {
        NEWS("资讯"), VIDEO("视频"), LIVE("直播"), ACTIVITY("会议"), USER("机构");

        private final String alias;

        SearchTypeEnum(String alias) {
            this.alias = alias;
        }

        public String getAlias() {
            return alias;
        }
    }

    /** Live list tabs: this week, next week, later, ended (playback). */
    public enum LiveTimeType {
        WEEK, NEXTWEEK, MORE, PLAYBACK
    }

    /** Expense row state: paid, or still waiting for payment. */
    public enum ExpenseOrderType {
        SUCCESS, WAIT
    }

    /** Point task kinds. */
    public enum IntegralTaskType {
        READ, SHARE
    }
}
