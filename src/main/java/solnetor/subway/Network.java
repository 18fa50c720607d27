package solnetor.subway;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;

import calrarel.CalraRel;

/**
 * Network of lines: each element is a Line whose elements are Location stations. It also keeps
 * the transfer bundles and the result of the last route search.
 */
public class Network extends Vector {
    static final byte DIR_LEFT = 0;
    static final byte DIR_RIGHT = 1;
    static final byte DIR_UP = 2;
    static final byte DIR_DOWN = 3;

    private Vector links = new Vector();
    public Route bestRoute = null;
    private Vector workers = new Vector();

    static {
        CalraRel.classLoaded("solnetor.subway.l");
    }

    // Отрисовка всех линий
    public void paintLines(Graphics g, int x, int y, int scale) {
        for (int i = 0; i < size(); i++) {
            Line path = (Line) elementAt(i);
            path.drawLine(g, x, y, scale);
        }
    }

    // Отрисовка всех станций
    public void paintHighlights(Graphics g, int x, int y, int scale) {
        for (int i = 0; i < size(); i++) {
            Line path = (Line) elementAt(i);
            for (int ii = 0; ii < path.size(); ii++) {
                Location station = (Location) path.elementAt(ii);
                station.drawHighlight(g, x, y, scale);
            }
        }
    }

    // Отрисовка выбранных станций
    public void paintMarkers(Graphics g, int x, int y, int scale) {

        // Hover state is reset before drawing so values from the previous frame are not carried
        // over.
        MIDlet1.instance.nearestDistance = Integer.MAX_VALUE;
        MIDlet1.instance.nearest = null;

        for (int i = 0; i < size(); i++) {
            Line path = (Line) elementAt(i);
            path.drawMarkers(g, x, y, scale);
        }
    }

    // Отрисовка названий станций
    public void paintLabels(Graphics g, int x, int y, int scale) {
        for (int i = 0; i < size(); i++) {
            Line path = (Line) elementAt(i);
            path.drawLabels(g, x, y, scale);
        }
    }

    // Поиск ближайшего соседа в данном направлении
    public Location findNeighbor(Location start, byte direction) {
        int minDistance = Integer.MAX_VALUE; // Минимальное расстояние
        // If no station qualifies, start itself is returned, so the selection does not move.
        Location closestStation = start; // Ближайшая станция в данном направлении

        // Перебираем все станции на всех путях
        for (int i = 0; i < size(); i++) {
            Line path = (Line) elementAt(i);
            for (int j = 0; j < path.size(); j++) {
                Location station = (Location) path.elementAt(j);
                if (station == start)
                    continue; // Пропускаем текущую станцию

                // Проверка направления и вычисление расстояния
                int dx = Math.abs(station.getX() - start.getX()); // Расстояние по оси X
                int dy = Math.abs(station.getY() - start.getY()); // Расстояние по оси Y
                // The squared distance keeps the nearest-first ordering without a square root.
                int distance = dx * dx + dy * dy; // Квадрат расстояния для сравнения

                // The offset along the chosen axis must dominate. LEFT takes smaller X, RIGHT
                // larger X, UP smaller Y, DOWN larger Y. When dx equals dy the station counts for
                // no direction. For example, dx=3, dy=4 gives distance 25 and qualifies only for
                // UP or DOWN.
                switch (direction) {
                    case DIR_LEFT:
                        if (station.getX() < start.getX() && dx > dy && distance < minDistance) {
                            minDistance = distance;
                            closestStation = station;
                        }
                        break;
                    case DIR_RIGHT:
                        if (station.getX() > start.getX() && dx > dy && distance < minDistance) {
                            minDistance = distance;
                            closestStation = station;
                        }
                        break;
                    case DIR_UP:
                        if (station.getY() < start.getY() && dy > dx && distance < minDistance) {
                            minDistance = distance;
                            closestStation = station;
                        }
                        break;
                    case DIR_DOWN:
                        if (station.getY() > start.getY() && dy > dx && distance < minDistance) {
                            minDistance = distance;
                            closestStation = station;
                        }
                        break;
                }
            }
        }

        return closestStation; // Возвращаем станцию, находящуюся в данном направлении
    }

    // Отрисовка выбранной линии
    public void paintLine(Graphics g, int i, int x, int y) {
        MIDlet1.instance.nearestDistance = Integer.MAX_VALUE;
        MIDlet1.instance.nearest = null;

        Line path = ((Line) elementAt(i));
        path.drawColumn(g, x, y, 100);
    }

    // Длина линии
    public int lineLength(int lineNum) {
        return ((Line) elementAt(lineNum)).length();
    }

    // Кол-во станций
    public int stationCount(int lineNum) {
        return ((Line) elementAt(lineNum)).size();
    }

    // Порядковый номер станции
    public int stationIndex(int lineNum, Location station) {
        return ((Line) elementAt(lineNum)).indexOf(station);
    }

    // Порядковый номер линии
    public int lineIndexOf(Location station) {
        // Returns the first line that holds the station, or -1 when none does.
        for (int i = 0; i < size(); i++) {
            Line line = (Line) elementAt(i);
            if (line.indexOf(station) >= 0) {
                return i;
            }
        }
        return -1;
    }

    // Получить станцию
    public Location getStation(int lineNum, int stationNum) {
        Line line = (Line) elementAt(lineNum);
        return (Location) line.elementAt(stationNum);
    }

    // Поиск станций по первой букве имени
    public void searchStations(List list, String chars, Vector stations) {
        for (int i = 0; i < size(); i++) {
            Line line = (Line) elementAt(i);
            for (int ii = 0; ii < line.size(); ii++) {
                Location station = (Location) line.elementAt(ii);
                for (int iii = 0; iii < chars.length(); iii++) {
                    char c = chars.charAt(iii);
                    String title = station.title;
                    // The match is a case-sensitive one-letter prefix. The break adds a station at
                    // most once even when several characters match. list and stations grow
                    // together, so list entry i corresponds to stations element i.
                    if (title.startsWith(c + "")) {
                        list.append(station.title, line.icon);
                        stations.addElement(station);

                        // Выходим из цикла в поиске других символов
                        break;
                    }
                }
            }
        }
    }

    // Сохранить все станции в поток
    public void save(DataOutputStream d) {
        // Перебираем все станции на всех путях
        for (int i = 0; i < size(); i++) {
            // This traversal order defines the stream layout that load reads back.
            Line path = (Line) elementAt(i);
            for (int ii = 0; ii < path.size(); ii++) {
                Location station = (Location) path.elementAt(ii);
                station.save(d);
            }
        }
    }

    // Загрузить все станции из потока
    public void load(DataInputStream d) {
        // Перебираем все станции на всех путях
        for (int i = 0; i < size(); i++) {
            // Reads stations in the same line-by-line order save writes them. The lines and
            // station counts must match those at save time, or values land on the wrong stations.
            Line path = (Line) elementAt(i);
            for (int ii = 0; ii < path.size(); ii++) {
                Location station = (Location) path.elementAt(ii);
                station.load(d);
            }
        }
    }

    // Поиск маршрутов
    private void explore(Route route, Location startStation, Location endStation) {
        // Изучаем все пути для текущей линии
        Line path = startStation.line;

        // Each bundle on the start station's line is tried on its own copy of route. Links back
        // onto the same line add ride time and stops. The copy is then dropped if it holds more
        // than 6 stations, or is slower or has more transfers than bestRoute. That check shares
        // the lock with the worker threads.
        for (int i = 0; i < path.links.size(); i++) {
            // Текущий маршрут
            Route thisRoute = new Route(route);

            Vector links = (Vector) path.links.elementAt(i);

            // Прицепляем к маршруту все пути текущей линии
            for (int iii = 0; iii < links.size(); iii++) {
                Link link = (Link) links.elementAt(iii);
                if (path == link.getLine()) {
                    Location end = link.getTarget();
                    int startIndex = path.indexOf(startStation);
                    int endIndex = path.indexOf(end);

                    thisRoute.time += MIDlet1.travelTime(startStation, end);
                    thisRoute.stops += Math.abs(endIndex - startIndex);
                    thisRoute.addElement(end);
                }
            }

            // Ищем к маршруту пересадки
            synchronized (this) {
                // Ограничение по количеству станций
                if (thisRoute.size() > 6)
                    continue;
                // Ограничение по времени
                if (bestRoute != null && thisRoute.time > bestRoute.time)
                    continue;
                // Ограничение по пересадкам
                if (bestRoute != null && thisRoute.transfers > bestRoute.transfers)
                    continue;
            }

            for (int ii = 0; ii < links.size(); ii++) {
                // Все текущие пересадки
                Link link = (Link) links.elementAt(ii);
                Vector otherPath = link.getLine();
                if (path == otherPath) {
                    continue;
                }

                Location end = link.getTarget();

                // Если пересадка вела на конечную линию
                if (otherPath == endStation.line) {
                    // Директ
                    thisRoute.transfers++;
                    // This extends thisRoute itself, not a copy. The loop stops after the first
                    // link into the destination line, so later links in this bundle are not tried.
                    thisRoute.time += link.getTime();
                    thisRoute.addElement(end);

                    int startIndex = otherPath.indexOf(end);
                    int endIndex = otherPath.indexOf(endStation);

                    thisRoute.time += MIDlet1.travelTime(endStation, end);
                    thisRoute.stops += Math.abs(endIndex - startIndex);

                    synchronized (this) {
                        // A route replaces bestRoute when none exists, when it is faster, or when
                        // it is equally fast with fewer transfers. Test and assignment sit under
                        // one lock because worker threads update bestRoute concurrently.
                        if (bestRoute == null || // Самый первый маршрут
                                bestRoute.time > thisRoute.time || // Меньше время
                                (bestRoute.time == thisRoute.time && bestRoute.transfers > thisRoute.transfers) // Меньше
                                                                                                                // пересадок
                        ) {
                            // endStation is appended only to the winning route, so a stored
                            // bestRoute from this branch always ends with endStation.
                            thisRoute.addElement(endStation);
                            bestRoute = thisRoute;
                        }
                        // Больше не пересадок
                        break;
                    }
                } else {
                    // Если пересадка вела не на конечную линию, тогда запускаем
                    // новую ветку поиска
                    Route newRoute = new Route(thisRoute);
                    newRoute.transfers++;
                    newRoute.time += link.getTime();
                    newRoute.addElement(end);

                    // Each transfer to a line other than the destination's starts a separate
                    // thread on a copy of the route. The thread is recorded in workers so
                    // findRoute can join it.
                    RouteSearch search = new RouteSearch(newRoute, end, endStation);
                    Thread thread = new Thread(search);
                    thread.start();
                    workers.addElement(thread);

                    CalraRel.out.println(">>> Начало " + end.title);
                }
            }
        }
    }

    // Выборка до станции
    private void markSegment(Location startStation, Location endStation) {
        int lineIndex1 = lineIndexOf(startStation);
        int lineIndex2 = lineIndexOf(endStation);

        // Если линии совпадают
        if (lineIndex1 == lineIndex2) {
            int stationIndex1 = stationIndex(lineIndex1, startStation);
            int stationIndex2 = stationIndex(lineIndex2, endStation);

            if (stationIndex1 > stationIndex2) {
                int tmp = stationIndex1;
                stationIndex1 = stationIndex2;
                stationIndex2 = tmp;
            }

            for (int i = stationIndex1; i <= stationIndex2; i++) {
                Location station = getStation(lineIndex1, i);
                station.selected = true;
            }
        }
    }

    // Поиск маршрута
    public void findRoute(Location startStation, Location endStation) {
        // This also drops the previous bestRoute, so a search that finds nothing leaves bestRoute
        // null.
        clearMarks();

        if (startStation.line == endStation.line) {
            // В случае если конечная и стартовая станция находятся на одной линии
            markSegment(startStation, endStation);
            // In the same-line case bestRoute gets its totals but no stations.
            bestRoute = new Route();
            bestRoute.transfers = 0;
            bestRoute.time = MIDlet1.travelTime(startStation, endStation);
            bestRoute.stops = Math.abs(startStation.line.indexOf(startStation) - endStation.line.indexOf(endStation));
        } else {
            // В другом случае
            Route route = new Route();
            route.addElement(startStation);
            explore(route, startStation, endStation);

            // size() is re-read on every pass, so threads that workers add while earlier ones are
            // being joined are waited for too. bestRoute is read only after this loop ends.
            for (int i = 0; i < workers.size(); i++) {
                Thread worker = (Thread) workers.elementAt(i);
                try {
                    worker.join();
                } catch (InterruptedException e) {
                }
            }

            // Emptied so the next search does not join threads from this one.
            workers.removeAllElements();

            // Вывод результата
            Vector result = bestRoute;

            CalraRel.out.println("Конец");

            if (result == null) {
                CalraRel.out.println("Путь не найден");
            } else {
                // bestRoute holds stations in consecutive pairs, each the entry and exit of one
                // ride. For example, [A, B, C, D] marks A..B and C..D. A trailing unpaired element
                // is ignored.
                for (int i = 0; i < result.size() / 2; i++) {
                    markSegment((Location) result.elementAt(i * 2), (Location) result.elementAt(i * 2 + 1));
                }
            }
        }
    }

    // Обнулить метки выбора
    public void clearMarks() {
        for (int i = 0; i < size(); i++) {
            Line path = (Line) elementAt(i);
            for (int ii = 0; ii < path.size(); ii++) {
                Location station = (Location) path.elementAt(ii);
                station.selected = false;
            }
        }
        bestRoute = null;
    }

    // Поиск основной ветки для текущей станции
    public Vector transferBundle(Location station) {
        // Returns the first bundle with a link targeting station, or null when none does.
        for (int a = 0; a < links.size(); a++) {
            Vector bundle = (Vector) links.elementAt(a);
            for (int b = 0; b < bundle.size(); b++) {
                Link link = (Link) bundle.elementAt(b);
                if (link.getTarget() == station) {
                    return bundle;
                }
            }
        }
        return null;
    }

    // Добавление пересадок в ветку
    public void addLinks(Vector links) {
        // The bundle is registered network-wide and in the links of every line it touches. A line
        // named by several links in one bundle receives it that many times, and explore then walks
        // it that many times.
        this.links.addElement(links);
        for (int i = 0; i < links.size(); i++) {
            Link link = (Link) links.elementAt(i);
            link.getLine().links.addElement(links);
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("solnetor.subway.l");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
