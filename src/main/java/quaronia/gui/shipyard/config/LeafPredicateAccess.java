package quaronia.gui.shipyard.config;

// Tag type that selects the package-private constructor of LeafPredicate.
 class LeafPredicateAccess {};
