package app.net.stats;

import app.registry.component.modules.NoticeService;

/** The NoticeService that com.seltalor.ServiceRegistry registers. */
public class NoticeServiceImpl implements NoticeService {
}
