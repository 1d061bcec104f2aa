package startup.init;

public class MarkerListenerImpl implements StartupManager.MarkerListener {
}
