package com.velmedex.comet.soap;

import javax.jws.WebService;

/**
 * Remote interface of the Comet core SOAP proxy.
 */
@WebService
public interface CometCoreSOAPProxyRemote  extends CometBatchRemote {

}
