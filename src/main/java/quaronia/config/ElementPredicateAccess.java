package quaronia.config;

// Marker type for the package-private constructor of ElementPredicate.
class ElementPredicateAccess {
}
