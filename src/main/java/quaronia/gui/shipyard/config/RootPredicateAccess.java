package quaronia.gui.shipyard.config;

// Tag type that selects the package-private constructor of RootPredicate.
 class RootPredicateAccess {};
