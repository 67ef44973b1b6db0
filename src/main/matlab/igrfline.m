function [latitude, longitude, altitude] = igrfline(time, lat_start, lon_start, alt_start, coord, distance, nsteps)
% Traces the field line through the start point in nsteps fourth-order Runge-Kutta steps of
% distance/nsteps km along the field (against it for a negative distance), in Earth-centred km.
Re = 6371.2;
if strcmpi(coord, 'geodetic')
  [x, y, z] = geod2ecef(lat_start, lon_start, alt_start*1e3);
  p = [x, y, z]/1e3;
else
  p = (Re + alt_start)*[cosd(lat_start)*cosd(lon_start), cosd(lat_start)*sind(lon_start), sind(lat_start)];
end
ds = distance/nsteps;
points = zeros(nsteps + 1, 3); points(1, :) = p;
for i = 1:nsteps
  k1 = direction(time, p);
  k2 = direction(time, p + ds/2*k1);
  k3 = direction(time, p + ds/2*k2);
  k4 = direction(time, p + ds*k3);
  p = p + ds/6*(k1 + 2*k2 + 2*k3 + k4);
  points(i + 1, :) = p;
end
if strcmpi(coord, 'geodetic')
  [latitude, longitude, altitude] = ecef2geod(points(:, 1)*1e3, points(:, 2)*1e3, points(:, 3)*1e3);
  altitude = altitude/1e3;
else
  [latitude, longitude, altitude] = geocentric(points);
end

function [latitude, longitude, altitude] = geocentric(p)
r = sqrt(sum(p.^2, 2));
latitude = asind(p(:, 3)./r);
longitude = atan2d(p(:, 2), p(:, 1));
altitude = r - 6371.2;

% The field's unit vector at p, in Earth-centred axes.
function d = direction(time, p)
[lat, lon, alt] = geocentric(p);
[X, Y, Z] = igrf(time, lat, lon, alt, 'geocentric');
d = X*[-sind(lat)*cosd(lon), -sind(lat)*sind(lon), cosd(lat)] + Y*[-sind(lon), cosd(lon), 0] ...
  - Z*[cosd(lat)*cosd(lon), cosd(lat)*sind(lon), sind(lat)];
d = d/norm(d);
