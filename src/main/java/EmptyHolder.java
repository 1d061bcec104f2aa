public class EmptyHolder {
}
