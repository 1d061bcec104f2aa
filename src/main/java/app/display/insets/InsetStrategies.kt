package app.display.insets

// The names SafeAreaUtils.resolveStrategy gives the cutout providers: the default one and the four vendor ones.
typealias EmptyHolder = BaseInsetProvider
typealias ActivityTracker = FeatureCutoutProvider
typealias AccountLevelListener = FlagReflectionChecker
typealias CountdownCallback = ReflectedValueInsetProvider
typealias ActivityTracker2 = ReflectionInsetProvider
