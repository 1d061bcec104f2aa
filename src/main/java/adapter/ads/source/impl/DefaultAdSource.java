package adapter.ads.source.impl;

import app.registry.component.modules.AdSource;

/** The AdSource service that com.service.registry.ServiceRegistry registers. */
public class DefaultAdSource implements AdSource {
}
