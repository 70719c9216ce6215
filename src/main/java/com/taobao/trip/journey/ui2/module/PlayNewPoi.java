/*
 * Serializable bean for one card of a day in the new editor. cardType decides which row the data
 * converter makes for it, and the card's city id and name feed the day's city heading. Coordinates
 * are kept as strings.
 */
package com.taobao.trip.journey.ui2.module;

import com.taobao.trip.journey.ui.common.JourneyType;
import java.io.Serializable;

/**
 * One card of a day in the new plan editor: a POI, a note or a flight/train (dataMap).
 */
public class PlayNewPoi implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cardId;
    private String cardName;
    /**
     * A null type keeps the card out of the day's city heading and gives it no row in the
     * converter.
     */
    private JourneyType cardType;
    /**
     * An empty city id also keeps the card out of the day's city heading, even when the card has a
     * type.
     */
    private String cityId;
    private String cityName;
    /**
     * Also a JourneyType, but nothing here ties it to cardType.
     */
    private JourneyType cardSource;
    private String imgUrl;
    private String latitude;
    private String longitude;
    private TrafficData dataMap;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public JourneyType getCardType() {
        return cardType;
    }

    public void setCardType(JourneyType cardType) {
        this.cardType = cardType;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public JourneyType getCardSource() {
        return cardSource;
    }

    public void setCardSource(JourneyType cardSource) {
        this.cardSource = cardSource;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public TrafficData getDataMap() {
        return dataMap;
    }

    public void setDataMap(TrafficData dataMap) {
        this.dataMap = dataMap;
    }
}
