/*
 * Registers the "journey" fusion service with two actors: edit_poi_update handled by
 * JourneyEditPoiUpdateActor, and abtest_update handled by JourneyABTestUpdateActor.
 */
package com.taobao.trip.journey.ui2.actor;

import com.taobao.trip.common.api.FusionService;
import com.taobao.trip.common.api.annotation.Actor;
import com.taobao.trip.common.api.annotation.Service;

@Service(name = "journey", actorList = {
		@Actor(value = JourneyEditPoiUpdateActor.class, name = "edit_poi_update"),
		@Actor(value = JourneyABTestUpdateActor.class, name = "abtest_update")
})
public class JourneyFusionService extends FusionService {
}
