package com.norrilor.kypay.ui.activities.register;

/**
 * A part of the registration flow. RegisterActivity keeps a field of this type; nothing sets or
 * reads it, so it has no members.
 */
class RegisterPart {
}
