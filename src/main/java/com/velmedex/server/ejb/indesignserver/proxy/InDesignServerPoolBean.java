/*
 * Keeps the pool of renderers. At startup it wraps each Comet connection that ServiceLoader finds
 * in an InDesignServer, in the order found; later calls only read that list.
 */
package com.velmedex.server.ejb.indesignserver.proxy;

import com.velmedex.server.ejb.indesignserver.CometConnection;
import com.velmedex.server.ejb.indesignserver.InDesignServer;
import com.velmedex.server.exception.ServerException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ServiceLoader;

import javax.annotation.PostConstruct;
import javax.ejb.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bean of InDesignServerPoolLocal: the servers whose Comet connections ServiceLoader finds.
 */
@Singleton
public class InDesignServerPoolBean implements InDesignServerPoolLocal {

	private static final Logger LOGGER = LoggerFactory.getLogger(InDesignServerPoolBean.class);

	private final List<InDesignServer> servers = new ArrayList<InDesignServer>();

	/**
	 * Runs once after construction. The loader uses the class loader of CometConnection, so
	 * providers must be visible to that loader.
	 */
	@PostConstruct
	void init() {
		for (CometConnection connection : ServiceLoader.load(CometConnection.class, CometConnection.class.getClassLoader())) {
			servers.add(new InDesignServer(connection));
			LOGGER.info("Renderer " + connection.getClass().getName() + " (" + connection.getRenderer() + ") joins the pool");
		}
	}

	/**
	 * The first server's list seeds a LinkedHashSet that keeps its order, and each later list is
	 * intersected into it: lists [a, b, c] then [c, a] give [a, c]. With no servers the loop never
	 * runs and null is returned.
	 */
	@Override
	public Collection<String> getCommonPDFProfiles() throws ServerException {
		Collection<String> result = null;
		for (InDesignServer server : servers) {
			List<String> profiles = server.getComet().getPDFProfiles("");
			if (result == null) {
				result = new LinkedHashSet<String>(profiles);
			} else {
				result.retainAll(profiles);
			}
		}
		return result;
	}

	@Override
	public InDesignServer getServer(InDesignServer.Renderer wanted) throws ServerException {
		for (InDesignServer server : servers) {
			if (wanted == null || wanted == InDesignServer.Renderer.UNKNOWN || server.getRenderer() == wanted) {
				return server;
			}
		}
		throw new ServerException(1, InDesignServerPoolBean.class.getName(), "No renderer of kind " + wanted + " in the pool");
	}
}
