package com.gartevel.weddingapp.domain.state

/**
 * At launch ModeDetector picks only ONBOARDING, HOME, TRAVEL, WARM_ZONE or ON_LOCATION. Other
 * screens come from events.
 */
enum class Screen {
  ONBOARDING,       // Onboarding
  HOME,             // Home map
  PLACE_CARD,       // Place card
  TRAVEL,           // Heading to the pinned place
  WARM_ZONE,        // GPS warm zone near the pinned place
  ON_LOCATION,      // At the pinned place
  CAMERA,           // In-app camera
  CELEBRATION,      // Celebration after Done
  MEMORIES,         // Memories list
  MEMORY_DETAIL,    // Memory detail
  MAP,              // Map
  FINALE            // Finale treasure
}
