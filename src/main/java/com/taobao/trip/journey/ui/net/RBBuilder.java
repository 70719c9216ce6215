/*
 * Wraps a RemoteBusiness built from a request data object in a chainable builder. The constructor
 * picks plain HTTP when the app is debuggable and HTTPS otherwise. The method and listener calls
 * configure the wrapped object, then request or execute starts the call and returns the
 * RemoteBusiness itself.
 */
package com.taobao.trip.journey.ui.net;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.Utils;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.ProtocolEnum;

public class RBBuilder
{

    private RemoteBusiness remoteBusiness;

    public static RBBuilder create(IMTOPDataObject mtopDataObject){
        return new RBBuilder(mtopDataObject);
    }

    public RBBuilder(IMTOPDataObject mtopDataObject){
        this.remoteBusiness = RemoteBusiness.build(mtopDataObject);
        // The protocol is fixed once here, so every request from this builder follows the app's
        // debug flag.
        if(Utils.isDebugable(StaticContext.application())){
            remoteBusiness.protocol(ProtocolEnum.HTTP);
        }else{
            remoteBusiness.protocol(ProtocolEnum.HTTPSECURE);
        }
    }

    public RBBuilder method(MethodEnum methodEnum){
        remoteBusiness.reqMethod(methodEnum);
        return this;
    }

    public RBBuilder listener(MtopListener mtopListener){
        remoteBusiness.registeListener(mtopListener);
        return this;
    }

    /**
     * Passes the response class to startRequest, while execute starts the call without one.
     */
    public RemoteBusiness request(Class<? extends BaseOutDo> clazz){
        remoteBusiness.startRequest(clazz);
        return remoteBusiness;
    }

    public RemoteBusiness execute(){
        remoteBusiness.startRequest();
        return remoteBusiness;
    }
}
