package ru.cybezo;

public final class R {

  private R() {
  }
}
